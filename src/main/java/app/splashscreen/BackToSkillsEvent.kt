package app.splashscreen

/**
 * Back from the start-time step to the skills step.
 */
object BackToSkillsEvent : SplashscreenEvent()
