package app.shared.core.mapping

import app.dashboard.filter.SkillErrorType
import app.offers.ui.SkillAddResult

/**
 * The skills popup's error for a presenter result; both enums name the same cases.
 */
fun toSkillErrorType(result: SkillAddResult): SkillErrorType = when (result) {
    SkillAddResult.NONE -> SkillErrorType.NONE
    SkillAddResult.ERROR_SKILL_TOO_SHORT -> SkillErrorType.ERROR_SKILL_TOO_SHORT
    SkillAddResult.ERROR_SKILL_EXIST -> SkillErrorType.ERROR_SKILL_EXIST
    SkillAddResult.ERROR_SKILL_MAX_NUMBER -> SkillErrorType.ERROR_SKILL_MAX_NUMBER
}
