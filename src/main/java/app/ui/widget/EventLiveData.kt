package app.ui.widget

import e.o.m
import e.o.q
import e.o.t
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data that hands each newly set value at most once to every observer. Repeated
 * dispatches of a value that was already delivered are swallowed.
 */
class EventLiveData<T> : q<T>() {

    /**
     * Wrappers are grouped by owner in concurrent collections, so j can iterate them while other
     * threads add or remove.
     */
    val owners: ConcurrentHashMap<m, MutableSet<ObserverWrapper<in T>>>
        = ConcurrentHashMap()

    override fun e(owner: m, observer: t<in T>) {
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
        super.e(owner, wrapper)
    }

    override fun i(observer: t<in T>) {
        owners.forEach { (key, observers) ->
            if (observers.remove(observer) && observers.isEmpty()) {
                owners.remove(key)
            }
        }
        super.i(observer)
    }

    /**
     * Flags are raised on every wrapper before super.j, so each one may deliver this value exactly
     * once.
     */
    override fun j(value: T) {
        owners.forEach { (_, observers) ->
            observers.forEach { consumer ->
                consumer.pending.set(true)
            }
        }
        super.j(value)
    }

    class ObserverWrapper<T>(val observer: t<in T>) : t<T> {
        val pending = AtomicBoolean(false)
        override fun a(value: T) {
            // The atomic compare-and-clear lets only one delivery per raised flag through; a
            // repeat is dropped until j runs again.
            if (pending.compareAndSet(true, false)) {
                observer.a(value)
            }
        }
    }
}
