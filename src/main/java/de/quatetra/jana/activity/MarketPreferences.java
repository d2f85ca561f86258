package de.quatetra.jana.activity;

import android.content.Context;

/**
 * The offer market the older filter (FilterFragment) has chosen, kept between starts: "CH_0000032"
 * job offers (the first of R.array.jobmarkets, the default) or "CH_0000066" student jobs (the second).
 */
public class MarketPreferences {

    public static String getMarketId(Context context) {
        return context.getSharedPreferences("MarketPreferences", Context.MODE_PRIVATE).getString("marketId", "CH_0000032");
    }

    public static void setMarketId(Context context, String marketId) {
        context.getSharedPreferences("MarketPreferences", Context.MODE_PRIVATE).edit().putString("marketId", marketId).apply();
    }
}
