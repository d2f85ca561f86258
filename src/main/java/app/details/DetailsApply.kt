package app.details

import android.content.Intent

/**
 * Apply action carrying the prepared intent in its intent field.
 */
data class DetailsApply(val intent: Intent) : DetailsAction()
