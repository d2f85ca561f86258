package app.common.data.mapper

import app.cache.search.SavedSearch
import app.data.skill.DbSkill
import app.mapper.toSavedSearchItem
import com.quatetra.core.data.ui.SavedSearchItem
import com.quatetra.core.data.ui.SkillItem

fun List<SavedSearch>.asDomainModels(): List<SavedSearchItem> = map { toSavedSearchItem(it) }

/**
 * A stored skill keeps the skill's id in its number column. Stored skills are the checked ones.
 */
@JvmName("skillsAsDomainModels")
fun List<DbSkill>.asDomainModels(): List<SkillItem> =
    map { SkillItem(id = it.number, name = it.name, isChecked = true) }
