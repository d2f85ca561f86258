package app.ui.widget

/**
 * An item that can produce a snapshot copy of itself.
 */
interface Copyable<T : Copyable<T>> {

    /**
     * The self-bounded type parameter makes toCopy return the implementing type itself, not just
     * any Copyable.
     */
    fun toCopy(): T
}
