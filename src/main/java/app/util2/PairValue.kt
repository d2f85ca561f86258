/*
 * Serializable pair whose text form is both values in parentheses.
 */
package app.util2

import java.io.Serializable

data class PairValue<A, B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
