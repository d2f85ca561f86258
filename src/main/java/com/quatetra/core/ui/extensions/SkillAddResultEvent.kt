package com.quatetra.core.ui.extensions

import app.offers.ui.SkillAddResult
import profile.skills.SkillsSaveState

/**
 * The skills screen's event for an add result; each error keeps its name.
 */
fun SkillAddResult.toEvent(): SkillsSaveState = when (this) {
    SkillAddResult.NONE -> SkillsSaveState.NONE
    SkillAddResult.ERROR_SKILL_TOO_SHORT -> SkillsSaveState.ERROR_SKILL_TOO_SHORT
    SkillAddResult.ERROR_SKILL_EXIST -> SkillsSaveState.ERROR_SKILL_EXIST
    SkillAddResult.ERROR_SKILL_MAX_NUMBER -> SkillsSaveState.ERROR_SKILL_MAX_NUMBER
}
