package app.ui.widget

import e.o.t

/**
 * Typed observer that simply forwards incoming values into an [EventLiveData].
 */
class ValueForwarder<T>(val liveData: EventLiveData<T>) : t<T> {
    override fun a(value: T) {
        // Each value goes through liveData.j, so every observer of that EventLiveData is flagged
        // for one delivery.
        liveData.j(value)
    }
}
