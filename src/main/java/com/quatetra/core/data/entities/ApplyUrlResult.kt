/*
 * Reads the url attribute of an apply XML element and ignores all other content.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "apply", strict = false)
class ApplyUrlResult {
    @field:Attribute(name = "url")
    lateinit var value: String
}
