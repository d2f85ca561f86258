/*
 * Simple XML maps an ad element onto an offer's details. Because strict is false, unknown
 * attributes and elements are skipped. Short XML names such as t, co and p become readable
 * properties.
 */
package com.quatetra.core.data.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ad", strict = false)
class OfferDetailResult {
    /**
     * Required attributes are lateinit, so reading one before parsing has set it throws.
     */
    @field:Attribute(name = "id")
    lateinit var serverId: String

    @field:Attribute(name = "t")
    lateinit var title: String

    @field:Attribute(name = "co")
    lateinit var companyName: String

    /**
     * Optional, so it stays null when the ad has no loc attribute.
     */
    @field:Attribute(name = "loc", required = false)
    var location: String? = null

    @field:Attribute(name = "date")
    lateinit var date: String

    @field:Element(name = "logo", required = false)
    var logoUrl: LogoUrlResult? = null

    @field:Element(name = "apply", required = false)
    var applyUrl: ApplyUrlResult? = null

    @field:Attribute(name = "p")
    lateinit var offerUrl: String

    /**
     * These three are child elements whose text is read, not attributes, and each stays null when
     * absent.
     */
    @field:Element(name = "ct", required = false)
    var workTimes: String? = null

    @field:Element(name = "quali", required = false)
    var qualifications: String? = null

    @field:Element(name = "task", required = false)
    var tasks: String? = null
}
