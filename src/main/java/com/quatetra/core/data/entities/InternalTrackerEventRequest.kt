/*
 * One tracker event: its type, action and time, plus an optional user, session and target URL.
 */
package com.quatetra.core.data.entities

data class InternalTrackerEventRequest(
    val userId: String?,
    val sessionId: String?,
    val timestamp: Long,
    val type: String,
    val action: String,
    val targetUrl: String?
)
