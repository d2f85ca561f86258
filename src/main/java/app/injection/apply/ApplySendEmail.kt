/*
 * Apply event carrying an Intent, compared by value as a data class.
 */
package app.injection.apply

import android.content.Intent

data class ApplySendEmail(val intent: Intent) : ApplyEvent()
