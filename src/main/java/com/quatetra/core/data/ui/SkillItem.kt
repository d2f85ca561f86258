/*
 * Display model for a skill whose checked state can change after construction.
 */
package com.quatetra.core.data.ui

data class SkillItem(
    val id: String? = null,
    val name: String?,
    var isChecked: Boolean,
)
