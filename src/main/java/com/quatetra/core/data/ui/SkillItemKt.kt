/*
 * Maps skill results into unchecked skill items and joins the non-empty ids of a skill list into
 * one comma-separated string.
 */
package com.quatetra.core.data.ui

import com.quatetra.core.data.entities.SkillsResult

fun List<SkillItem>.mapToIds(): String {
    val stringBuilder = StringBuilder()
    this.forEach { skill ->
        if (skill.id.isNullOrEmpty().not()) {
            // A comma is added only once an id is already present, so ids "3", null, "7" give
            // "3,7" and an empty list gives "".
            val hasAppended = stringBuilder.isNotEmpty()
            if (hasAppended) {
                stringBuilder.append(",")
            }
            stringBuilder.append(skill.id)
        }
    }
    return stringBuilder.toString()
}

fun SkillsResult.mapToSkillItem(): SkillItem =
    SkillItem(
        id = id,
        name = name,
        isChecked = false
    )
