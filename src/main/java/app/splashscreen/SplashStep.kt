package app.splashscreen

/**
 * The three splash steps, which back presses walk in reverse order.
 */
enum class SplashStep {

    LOCATION,
    SKILLS,
    INTERVALS;
}
