package de.quatetra.jana.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The info popup of the older search screen (SearchFragment), kept between starts (preferences file
 * "InfoPopupPreferences"): the changelog it shows, whether that changelog was shown, whether the user
 * switched the popup off, and whether that was the first time.
 */
public class InfoPopupPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("InfoPopupPreferences", Context.MODE_PRIVATE);
    }

    /** Stores the changelog; a changelog other than the stored one counts as not shown yet. */
    public static void setChangelog(Context context, String changelog) {
        if (!changelog.equals(getChangelog(context))) {
            prefs(context).edit().putString("changelog", changelog).putBoolean("changelogShown", false).apply();
        }
    }

    public static String getChangelog(Context context) {
        return prefs(context).getString("changelog", null);
    }

    /** A changelog is stored and has not been shown yet. */
    public static boolean hasChangelog(Context context) {
        return getChangelog(context) != null && !prefs(context).getBoolean("changelogShown", false);
    }

    public static void setChangelogShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean("changelogShown", shown).apply();
    }

    public static boolean isPopupEnabled(Context context) {
        return prefs(context).getBoolean("popupEnabled", true);
    }

    public static void setPopupEnabled(Context context, Boolean enabled) {
        prefs(context).edit().putBoolean("popupEnabled", enabled).apply();
    }

    public static boolean isFirstDeactivation(Context context) {
        return prefs(context).getBoolean("firstDeactivation", true);
    }

    public static void setFirstDeactivation(Context context, boolean first) {
        prefs(context).edit().putBoolean("firstDeactivation", first).apply();
    }
}
