/*
 * Stateless singleton event that asks the splash screen to exit.
 */
package app.splashscreen

object ExitEvent : SplashscreenEvent()
