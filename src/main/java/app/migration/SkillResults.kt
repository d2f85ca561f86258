package app.migration

import app.offers.ui.SkillAddResult
import app.splashscreen.SkillValidationResult

/**
 * The onboarding's error for a skills presenter result; both enums name the same cases.
 */
fun SkillAddResult.toLegacyResult(): SkillValidationResult = when (this) {
    SkillAddResult.NONE -> SkillValidationResult.NONE
    SkillAddResult.ERROR_SKILL_TOO_SHORT -> SkillValidationResult.ERROR_SKILL_TOO_SHORT
    SkillAddResult.ERROR_SKILL_EXIST -> SkillValidationResult.ERROR_SKILL_EXIST
    SkillAddResult.ERROR_SKILL_MAX_NUMBER -> SkillValidationResult.ERROR_SKILL_MAX_NUMBER
}
