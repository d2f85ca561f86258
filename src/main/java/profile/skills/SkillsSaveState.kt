/*
 * Result of saving skills: none yet, success, or the reason it was rejected.
 */
package profile.skills

enum class SkillsSaveState {
    NONE,
    SAVE_SUCCESS,
    ERROR_SKILL_TOO_SHORT,
    ERROR_SKILL_EXIST,
    ERROR_SKILL_MAX_NUMBER
}
