package app.profile.settings.imprint

import android.content.Intent

/**
 * События экрана Imprint.
 */
sealed class ImprintEvent {
    object ShowSettingsEvent : ImprintEvent()
    /**
     * These are plain classes, not data classes, so two instances never compare equal.
     */
    class ShareImprintEvent(val shareIntent: Intent) : ImprintEvent()
    class OpenEmailEvent(val shareIntent: Intent) : ImprintEvent()
    object ShowBackEvent : ImprintEvent()
}
