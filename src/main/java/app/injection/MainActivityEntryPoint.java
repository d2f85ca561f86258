package app.injection;

import com.quatetra.core.ui.MainActivity;

/**
 * InjectableActivity casts the result of generatedComponent() to this to inject MainActivity.
 */
public interface MainActivityEntryPoint {
    void injectMainActivity(MainActivity activity);
}
