package app.splashscreen

/**
 * Outcome of checking an entered skill; NONE means no error was found.
 */
enum class SkillValidationResult {

    NONE,
    ERROR_SKILL_TOO_SHORT,
    ERROR_SKILL_EXIST,
    ERROR_SKILL_MAX_NUMBER
}
