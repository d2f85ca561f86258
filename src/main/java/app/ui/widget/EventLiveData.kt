package app.ui.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data that hands each newly set value at most once to every observer. Repeated
 * dispatches of a value that was already delivered are swallowed.
 */
class EventLiveData<T> : MutableLiveData<T>() {

    /**
     * Wrappers are grouped by owner in concurrent collections, so setValue can iterate them while other
     * threads add or remove.
     */
    val owners: ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<in T>>>
        = ConcurrentHashMap()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        val observers = owners[owner]
        if (observers != null) {
            observers.add(wrapper)
        } else {
            val newSet = Collections.newSetFromMap(ConcurrentHashMap<ObserverWrapper<in T>, Boolean>())
            newSet.add(wrapper)
            owners[owner] = newSet
        }
        // The wrapper, not the raw observer, goes to super.e, so every delivery passes through its
        // pending check.
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The observer given may be a wrapper, or the observer a wrapper was made for.
        owners.forEach { (key, observers) ->
            for (wrapper in observers.filter { it === observer || it.observer === observer }) {
                observers.remove(wrapper)
                super.removeObserver(wrapper)
            }
            if (observers.isEmpty()) {
                owners.remove(key)
            }
        }
        super.removeObserver(observer)
    }

    /**
     * Flags are raised on every wrapper before super.setValue, so each one may deliver this value exactly
     * once.
     */
    override fun setValue(value: T) {
        owners.forEach { (_, observers) ->
            observers.forEach { consumer ->
                consumer.pending.set(true)
            }
        }
        super.setValue(value)
    }

    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        val pending = AtomicBoolean(false)
        override fun onChanged(value: T) {
            // The atomic compare-and-clear lets only one delivery per raised flag through; a
            // repeat is dropped until setValue runs again.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }
}
