/*
 * A company's name with its logos, which may be absent.
 */
package com.quatetra.core.data.entities

data class CompanyResult(
    val name: String,
    val logos: List<LogoResult>?
)
