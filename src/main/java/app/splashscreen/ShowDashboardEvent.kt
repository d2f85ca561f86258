package app.splashscreen

/**
 * The onboarding is skipped on its last step: on to the dashboard.
 */
object ShowDashboardEvent : SplashscreenEvent()
