// Stand-in for the support library's android.support.v4.graphics.drawable.DrawableCompat, which the
// served ratingdialog 1.0.8 AAR calls: delegates to AndroidX.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
