/*
 * Holds the personal data screen's state, effects and navigation events as LiveData pairs. The
 * fragment writes each mutable source directly and observes its read-only counterpart. The prefs
 * repository and tracker arrive through lateinit fields that must be set before use.
 */
package com.quatetra.core.ui.profile.personaldata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.migration.CoroutineUtils.asLiveData
import app.profile.personaldata.PersonalDataEffect
import app.profile.personaldata.PersonalDataEvent
import app.profile.personaldata.PersonalDataUiState

class PersonalDataViewModel : ViewModel() {

    val stateSource = MutableLiveData<PersonalDataUiState>()
    val state: LiveData<PersonalDataUiState> = stateSource
    val statusSource = MutableLiveData<PersonalDataEffect>()
    val status = asLiveData(statusSource)
    val navigationSource = MutableLiveData<PersonalDataEvent>()
    val navigation = asLiveData(navigationSource)

    lateinit var personalRepository: PersonalDataPrefs

    lateinit var analytics: Tracker
}
