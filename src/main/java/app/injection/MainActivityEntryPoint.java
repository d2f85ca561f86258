package app.injection;

import com.quatetra.core.ui.MainActivity;

/**
 * InjectableActivity casts the result of g() to this to inject MainActivity.
 */
public interface MainActivityEntryPoint {
    void inject(MainActivity activity);
}
