/*
 * Pairs an id with a content string.
 */
package com.quatetra.core.data.entities

data class ContentResult(
    val id: String,
    val content: String
)
