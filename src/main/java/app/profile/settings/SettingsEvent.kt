/*
 * Navigation and action events of the settings screen. Screen switches are singleton objects,
 * while the rate, share and feedback events each carry an Intent and compare by value.
 */
package app.profile.settings

import android.content.Intent

sealed class SettingsEvent {
    object ShowImprintEvent : SettingsEvent()
    object ShowPrivacyEvent : SettingsEvent()
    object NavigateBackEvent : SettingsEvent()
    object ShowTrackingEvent : SettingsEvent()
    object ShowLanguageEvent : SettingsEvent()
    data class RateAppEvent(val intent: Intent) : SettingsEvent()
    data class ShareAppEvent(val shareIntent: Intent) : SettingsEvent()
    data class ShowFeedbackEvent(val intent: Intent) : SettingsEvent()
}
