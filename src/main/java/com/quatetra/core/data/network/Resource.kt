/*
 * Holds the result of a network call: either the decoded value or an error.
 */
package com.quatetra.core.data.network

sealed class Resource<out T : Any> {
    data class Success<out T : Any>(val value: T) : Resource<T>()
    data class Error(val message: String, val cause: java.lang.Exception? = null) : Resource<Nothing>()
}
