/*
 * Turns settings actions into one-off events: errors and navigation each wrap a MutableLiveData
 * with toSingleEvent, and each action method sets the matching value directly, so it has to be
 * called on the main thread. Only rateApp can post to errors; the other methods post to
 * navigation.
 */
package com.quatetra.core.ui.profile.settings

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.quatetra.app.R
import app.analytics.Tracker
import app.migration.CoroutineUtils.buildEmailIntent
import app.migration.CoroutineUtils.toSingleEvent
import app.profile.settings.SettingsEffect
import app.profile.settings.SettingsEvent

class SettingsViewModel(application: Application) :
    AndroidViewModel(application) {
    private val errorEvents: MutableLiveData<SettingsEffect> = MutableLiveData()
    val errors: LiveData<SettingsEffect> = errorEvents.toSingleEvent()

    val navigationEvents: MutableLiveData<SettingsEvent> = MutableLiveData()
    val navigation: LiveData<SettingsEvent> = navigationEvents.toSingleEvent()

    /**
     * Not assigned in this class; it must be set before the fragment's click handlers read it, or
     * the access throws UninitializedPropertyAccessException.
     */
    lateinit var analytics: Tracker

    fun requestSupport() {
        val resources = getApplication<Application>().resources
        val email = resources.getString(R.string.settings_feedback_email)
        val title = resources.getString(R.string.app_name)
        // The subject format string takes the app name as its argument, and the result is added to
        // the email intent as its subject.
        val subject = resources.getString(R.string.settings_feedback_subject_format, title)
        val feedbackIntent = buildEmailIntent(email).putExtra(Intent.EXTRA_SUBJECT, subject)

        navigationEvents.value = SettingsEvent.ShowFeedbackEvent(feedbackIntent)
    }

    fun rateApp(marketIntent: Intent) {
        val application = getApplication<Application>()
        // resolveActivity returns null when no installed activity handles the intent, and then an
        // error effect is posted and no navigation event.
        val appNotFound = marketIntent.resolveActivity(application.packageManager) == null

        if (appNotFound) {
            errorEvents.value = SettingsEffect.APP_NOT_FOUND
        } else {
            navigationEvents.value = SettingsEvent.RateAppEvent(marketIntent)
        }
    }

    fun shareApp(shareIntent: Intent) {
        navigationEvents.value = SettingsEvent.ShareAppEvent(shareIntent)
    }

    fun showImprint() {
        navigationEvents.value = SettingsEvent.ShowImprintEvent
    }

    fun showPrivacy() {
        navigationEvents.value = SettingsEvent.ShowPrivacyEvent
    }

    fun showTracking() {
        navigationEvents.value = SettingsEvent.ShowTrackingEvent
    }

    fun showLanguage() {
        navigationEvents.value = SettingsEvent.ShowLanguageEvent
    }
}
