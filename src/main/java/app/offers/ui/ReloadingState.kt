/*
 * The reloading phases: idle, waiting with the rotating image, and finished with the done
 * animation.
 */
package app.offers.ui

enum class ReloadingState {
    NONE, WAIT, DONE
}
