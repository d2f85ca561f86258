package com.quatetra.core.ui.profile.settings.imprint

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.migration.CoroutineUtils
import app.profile.settings.imprint.ImprintEffect
import app.profile.settings.imprint.ImprintEvent

/**
 * ViewModel for the imprint screen.
 */
class ImprintViewModel(application: Application) : AndroidViewModel(application) {

  // Stream of status events, triggers snack bars on the imprint screen
  val statusEvents = MutableLiveData<ImprintEffect>()
  /**
   * Observers get a read-only view; writes go through statusEvents on the view model.
   */
  val status: LiveData<ImprintEffect> = with(CoroutineUtils) { statusEvents.toSingleEvent() }


  // Stream of navigation events
  val navigationEvents = MutableLiveData<ImprintEvent>()
  /**
   * Each value reaches the view observing when it is set, once: a view created again, as on
   * the way back from the privacy screen, does not repeat it.
   */
  val navigation: LiveData<ImprintEvent> = with(CoroutineUtils) { navigationEvents.toSingleEvent() }
}
