package app.profile.settings

import android.content.Intent

/**
 * Objects carry no payload. The data classes carry a prebuilt Intent for the screen to launch.
 */
sealed class SettingsEvent {
    object ShowImprintEvent : SettingsEvent()
    object ShowPrivacyEvent : SettingsEvent()
    object ShowHelpEvent : SettingsEvent()
    object ShowAboutEvent : SettingsEvent()
    object ShowLicensesEvent : SettingsEvent()
    data class RateApp(val shareIntent: Intent) : SettingsEvent()
    data class ShareApp(val shareIntent: Intent) : SettingsEvent()
    data class Feedback(val shareIntent: Intent) : SettingsEvent()
}
