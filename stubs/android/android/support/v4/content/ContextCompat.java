// Stand-in for the support library's android.support.v4.content.ContextCompat, which the served
// ratingdialog 1.0.8 AAR calls: delegates to AndroidX.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
