package app.splashscreen

/**
 * Stateless singleton splash screen event for the intervals step.
 */
object ShowIntervalsEvent : SplashscreenEvent()
