/*
 * Records how the user has marked an offer; mapped offers start as NONE.
 */
package com.quatetra.core.data.ui

enum class OfferState {
    NONE,
    IGNORE,
    FAVORITE
}
