/*
 * Injects an InjectableActivity, cast to MainActivity, through MainActivityEntryPoint once a
 * context becomes available.
 */
package app.injection;

import android.content.Context;

import com.quatetra.core.ui.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class MainActivityInjector implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public MainActivityInjector(InjectableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag is checked and then set before injecting, so repeated callbacks inject only
        // once.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityEntryPoint) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
