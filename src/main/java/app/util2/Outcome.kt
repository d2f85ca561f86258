package app.util2

import java.io.Serializable

/**
 * Serializable outcome holder; a failed outcome is kept as a [Failure] carrying its exception.
 */
class Outcome<T> : Serializable {

    /**
     * Represents a failed attempt in which an [exception] is available.
     */
    class Failure(val exception: Throwable) : Serializable {

        /**
         * Equality defers to the exception's own equals, which for Throwable is usually identity.
         */
        override fun equals(other: Any?): Boolean {
            return other is Failure && exception == other.exception
        }

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = "Failure($exception)"
    }

    companion object {

        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? {
            return if (value is Failure) {
                value.exception
            } else {
                null
            }
        }
    }
}
