/*
 * Results of the presenter's skill add and limit checks; NONE means no error.
 */
package app.offers.ui

enum class SkillAddResult {
    NONE,
    ERROR_SKILL_TOO_SHORT,
    ERROR_SKILL_EXIST,
    ERROR_SKILL_MAX_NUMBER
}
