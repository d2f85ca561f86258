/*
 * Action carrying a prepared share intent alongside the other details actions.
 */
package app.details

import android.content.Intent

data class DetailsShare(val shareIntent: Intent) : DetailsAction()
