/*
 * Sealed operation state: empty, loading, an error message with optional cause, or a success
 * value.
 */
package app.util

sealed class Result<out T> {

    object Empty : Result<Nothing>()

    data class Error(val message: String, val cause: Exception? = null) : Result<Nothing>()

    object Loading : Result<Nothing>()

    data class Success<T>(val value: T) : Result<T>()

}
