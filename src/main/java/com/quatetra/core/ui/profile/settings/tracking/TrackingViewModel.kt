/*
 * Holds the tracking screen's collaborators and two LiveData pairs: the state, which the fragment
 * both writes and observes, and navigation actions exposed through toSingleEvent.
 */
package com.quatetra.core.ui.profile.settings.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.InternalTracker
import app.analytics.Tracker
import app.data.repository.TrackingPrefs
import app.migration.CoroutineUtils.toSingleEvent
import profile.settings.tracking.TrackingAction
import profile.settings.tracking.TrackingUiState

class TrackingViewModel : ViewModel() {
    
    /**
     * Each of these three is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException; the fragment reads them in onViewCreated and in the
     * switch listener.
     */
    lateinit var analyticsRepository: TrackingPrefs
    lateinit var analytics: Tracker
    lateinit var internalTracker: InternalTracker
    
    val trackingStateEvent = MutableLiveData<TrackingUiState>()
    val trackingState: LiveData<TrackingUiState> = trackingStateEvent
    
    val navigationEvent = MutableLiveData<TrackingAction>()
    val navigation: LiveData<TrackingAction> = navigationEvent.toSingleEvent()
    
}
