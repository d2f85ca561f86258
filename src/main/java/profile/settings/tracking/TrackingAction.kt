/*
 * Navigation actions for the tracking settings screen; back press is the only one.
 */
package profile.settings.tracking

sealed class TrackingAction {

    object BackPressedAction : TrackingAction()
}
