/*
 * Sealed parent of the navigation actions for the skills screen.
 */
package profile.skills

sealed class SkillsAction
