/*
 * Lists the outcomes of checking a skill; NONE means the skill passed.
 */
package app.dashboard.filter

enum class SkillErrorType {
  NONE,
  ERROR_SKILL_TOO_SHORT,
  ERROR_SKILL_EXIST,
  ERROR_SKILL_MAX_NUMBER
}
