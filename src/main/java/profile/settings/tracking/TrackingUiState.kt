/*
 * Screen state that holds whether tracking is currently on.
 */
package profile.settings.tracking

data class TrackingUiState(val isTracking: Boolean)
