/*
 * Reads a result XML element whose single required registration child becomes a
 * RegistrationResult.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "result", strict = false)
class RegisterDeviceResult {
    @field:Element
    lateinit var registration: RegistrationResult
}
