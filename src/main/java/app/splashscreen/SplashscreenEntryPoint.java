package app.splashscreen;

import com.quatetra.core.ui.splashscreen.SplashscreenFragment;

/**
 * generatedComponent() is cast to this to inject SplashscreenFragment's members.
 */
public interface SplashscreenEntryPoint {
   void injectSplashscreenFragment(SplashscreenFragment fragment);
}
