package app.details

import android.content.Intent

/**
 * Apply action carrying the prepared intent in its shareIntent field.
 */
data class DetailsApply(val shareIntent: Intent) : DetailsAction()
