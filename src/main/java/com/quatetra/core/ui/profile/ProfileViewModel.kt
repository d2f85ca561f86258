/*
 * Holds the profile screen's UI state and navigation targets, exposing each through a mutable
 * LiveData and a read-only view that the fragment observes. navigation is derived from
 * mutableNavigation through toSingleEvent.
 */
package com.quatetra.core.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.migration.CoroutineUtils.toSingleEvent
import app.profile.base.ProfileState
import app.profile.base.ProfileUiState
import app.usecases.ProfileStrength
import javax.inject.Inject

class ProfileViewModel : ViewModel() {

    val mutableState = MutableLiveData<ProfileUiState>()
    /**
     * The same object as mutableState, typed read-only.
     */
    val state: LiveData<ProfileUiState> = mutableState

    val mutableNavigation = MutableLiveData<ProfileState>()
    val navigation: LiveData<ProfileState> = mutableNavigation.toSingleEvent()

    /**
     * All three lateinit fields must be injected before the fragment reads them, or an
     * UninitializedPropertyAccessException is thrown.
     */
    @Inject
    lateinit var calculateProfileScoreUseCase: ProfileStrength
    @Inject
    lateinit var analytics: Tracker
    @Inject
    lateinit var personalRepository: PersonalDataPrefs
}
