package app.splashscreen

/**
 * Sealed root shared by every splash screen event type.
 */
sealed class SplashscreenEvent
