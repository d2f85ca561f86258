package app.injection;

import android.content.Context;

import com.quatetra.core.ui.MainActivity;

import e.a.d.b;

public class MainActivityInjector implements b {
    public final InjectableActivity activity;

    public MainActivityInjector(InjectableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        // The flag turns later calls into no-ops, so MainActivity is injected only once.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityEntryPoint) activity.g()).inject((MainActivity) activity);
        }
    }
}
