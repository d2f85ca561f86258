/*
 * Reads the status element of a subscribe response; other children are ignored because strict is
 * false.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "result", strict = false)
class SubscribeSearchResult {
    @field:Element
    lateinit var status: String
}
