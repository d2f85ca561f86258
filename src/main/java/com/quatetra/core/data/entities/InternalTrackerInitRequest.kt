/*
 * Carries a timestamp, referrer and href, plus a user, session, tracker and source that may each
 * be null.
 */
package com.quatetra.core.data.entities

data class InternalTrackerInitRequest(
    val userId: String?,
    val timestamp: Long,
    val sessionId: String?,
    val tracker: String?,
    val source: String?,
    val referrer: String,
    val href: String
)
