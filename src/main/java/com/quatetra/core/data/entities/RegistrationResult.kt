/*
 * Parses the registration element; @Root is strict by default, so Simple XML rejects unknown
 * children here.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "registration")
class RegistrationResult {
    @field:Element
    lateinit var status: String
    @field:Element
    lateinit var uniqueId: String
}
