/*
 * Wraps a suspending Retrofit call and turns every outcome into a Resource. Subclasses call
 * getResult with a service method as a lambda.
 */
package com.quatetra.core.data.network

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

abstract class NetworkUseCase {

    /**
     * Returns Success only for a 2xx response with a non-null body. A 2xx response with an empty
     * body, such as a 204, falls through to error. For example, a 404 "Not Found" gives the
     * message "…reason:  404 Not Found".
     */
    suspend fun <T : Any> getResult(call: suspend () -> Response<T>): Resource<T> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) return Resource.Success(body)
            }
            error(" ${response.code()} ${response.message()}")
        } catch (e: CancellationException) {
            // The cancellation is rethrown so that coroutine cancellation still propagates.
            // Without this, the catch below would turn it into an Error.
            throw e
        } catch (e: Exception) {
            // Exceptions from call, other than cancellation, become an Error instead of propagating.
            error(e.message ?: e.toString())
        }
    }

    fun <T : Any> error(message: String): Resource<T> = Resource.Error("Network call has failed for a following reason: $message")

}
