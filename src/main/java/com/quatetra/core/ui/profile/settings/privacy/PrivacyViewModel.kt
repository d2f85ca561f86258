/*
 * Keeps the privacy screen's state as writable LiveData sources with read-only views: url is
 * urlEvent itself, while actions is derived from actionEvent through toSingleEvent.
 */
package com.quatetra.core.ui.profile.settings.privacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.migration.CoroutineUtils.toSingleEvent
import app.profile.settings.privacy.PrivacyEvent
import app.profile.settings.privacy.PrivacyUiState

class PrivacyViewModel : ViewModel() {
    
    val urlEvent: MutableLiveData<PrivacyUiState> = MutableLiveData()
    val url: LiveData<PrivacyUiState> = urlEvent
    
    val actionEvent: MutableLiveData<PrivacyEvent> = MutableLiveData()
    val actions: LiveData<PrivacyEvent> = actionEvent.toSingleEvent()
    
}
