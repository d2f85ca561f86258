/*
 * Wraps a single OfferData under the property advertisement.
 */
package com.quatetra.core.data.entities

data class OfferDataResult(val advertisement: OfferData)
