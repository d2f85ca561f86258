/*
 * Converts a network Resource into the app's Result type and passes message and cause through
 * unchanged.
 */
@file:JvmName("ResourceKt")

package com.quatetra.core.data.network

import app.util.Result

fun <T : Any> Resource<T>.mapToUi(): Result<T> {
    return when (this) {
        is Resource.Success -> Result.Success(value)
        is Resource.Error -> Result.Error(message, cause)
    }
}
