/*
 * Reads one s element whose id and c attributes give a saved search and its new-offer count.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "s", strict = false)
class SubscriptionStatusResult {
    @field:Attribute(name = "id")
    var searchId: Long = 0
    @field:Attribute(name = "c")
    var newOffersCount: Int = 0
}
