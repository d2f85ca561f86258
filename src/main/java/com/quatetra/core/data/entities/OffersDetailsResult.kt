/*
 * Maps a result XML element whose ads list Simple XML reads into offers.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "result", strict = false)
class OffersDetailsResult {
    /**
     * Because required is false, parsing succeeds without ads, but offers then stays unset and
     * reading it throws.
     */
    @field:ElementList(name = "ads", required = false, empty = false)
    lateinit var offers: List<OfferDetailResult>
}
