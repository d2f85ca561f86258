/*
 * The share and email events carry an Intent and, not being data classes, compare by identity. The
 * settings and back events are singletons.
 */
package app.profile.settings.imprint

import android.content.Intent

/**
 * Events of the imprint screen.
 */
sealed class ImprintEvent {
    object ShowSettingsEvent : ImprintEvent()
    class ShareImprintEvent(val intent: Intent) : ImprintEvent()
    class OpenEmailEvent(val intent: Intent) : ImprintEvent()
    object ShowBackEvent : ImprintEvent()
}
