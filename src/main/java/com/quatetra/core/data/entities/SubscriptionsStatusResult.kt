/*
 * Maps the reg list of a meta element into searches, one SubscriptionStatusResult per entry.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "meta", strict = false)
class SubscriptionsStatusResult {
    /**
     * With required false, a missing reg leaves searches unset, so reading it throws.
     */
    @field:ElementList(name="reg", required = false, empty = false)
    lateinit var searches: List<SubscriptionStatusResult>
}
