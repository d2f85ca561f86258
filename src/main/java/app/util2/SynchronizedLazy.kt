/*
 * Computes a value on first read under a lock and caches it in a volatile field; later reads see
 * the cached value and skip the lock.
 */
package app.util2

import java.io.Serializable

class SynchronizedLazy<out T>(
    initializer: () -> T
) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    @Volatile var storedValue: Any? = UninitializedValue

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            val v1 = storedValue
            if (v1 !== UninitializedValue) {
                return v1 as T
            }
            // The second read inside the lock catches a value stored by a thread that got there
            // first.
            return synchronized(lock) {
                val v2 = storedValue
                if (v2 !== UninitializedValue) {
                    v2 as T
                } else {
                    val initialized = initializer!!()
                    storedValue = initialized
                    // Dropping the initializer releases whatever it captured, since it runs at
                    // most once.
                    initializer = null
                    initialized
                }
            }
        }

    override fun isInitialized() = storedValue !== UninitializedValue

    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    val lock: Any = this
}

/**
 * A sentinel unlike any real value, so a null result still counts as initialized.
 */
internal object UninitializedValue
