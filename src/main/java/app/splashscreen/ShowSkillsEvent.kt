package app.splashscreen

/**
 * Stateless singleton event posted to return to the skills step.
 */
object ShowSkillsEvent : SplashscreenEvent()
