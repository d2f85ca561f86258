// Stand-in for the support library's android.support.v7.app.AppCompatDialog, which the served
// ratingdialog 1.0.8 AAR extends (built against appcompat-v7 25): the AndroidX class under the old name.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
