package app.splashscreen

/**
 * Stateless singleton event posted to return to the location step.
 */
object ShowLocationEvent : SplashscreenEvent()
