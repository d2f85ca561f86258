/*
 * Simple XML reads the url attribute of a logo element into value; strict = false skips other
 * content.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "logo", strict = false)
class LogoUrlResult {
    @field:Attribute(name = "url")
    lateinit var value: String
}
