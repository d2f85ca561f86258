/*
 * The skills action posted when back is pressed.
 */
package profile.skills

object SkillsIdleAction : SkillsAction()
