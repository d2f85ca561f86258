package app.ui.widget

import androidx.lifecycle.Observer

/**
 * Typed observer that simply forwards incoming values into an [EventLiveData].
 */
class ValueForwarder<T>(val liveData: EventLiveData<T>) : Observer<T> {
    override fun onChanged(value: T) {
        // Each value goes through liveData.setValue, so every observer of that EventLiveData is flagged
        // for one delivery.
        liveData.setValue(value)
    }
}
