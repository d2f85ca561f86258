/*
 * Email carries an Intent, and ShowPrivacySettingsEvent is a singleton navigation signal.
 */
package app.profile.settings.privacy

import android.content.Intent

/**
 * События экрана Privacy.
 */
sealed class PrivacyEvent {
    data class Email(val intent: Intent) : PrivacyEvent()
    object ShowPrivacySettingsEvent : PrivacyEvent()
}
