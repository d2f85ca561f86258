/*
 * Wraps the skill DAO to read all skills or their count, and saves a skill list along with the job
 * title it belongs to.
 */
package app.data.repository

import android.content.SharedPreferences
import app.common.data.mapper.asDomainModels
import app.data.skill.DbSkill
import app.data.skill.SkillDao
import com.quatetra.core.data.ui.SkillItem

class SkillsRepository(
    val skillDao: SkillDao
) {
    /**
     * Must be assigned before saveSkills runs; reading an unset lateinit throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    suspend fun getAll(): List<SkillItem> = skillDao.getAll().asDomainModels()

    suspend fun getSkillsCount(): Int = skillDao.count()

    suspend fun saveSkills(jobTitle: String?, skills: List<SkillItem>) {
        sharedPreferences.edit().putString("SkillsConnectedJobTitle", jobTitle ?: "").apply()
        // Rows get a null id; a missing id or name becomes an empty string.
        skillDao.insertAll(skills.map { DbSkill(null, it.id ?: "", it.name ?: "") })
    }

}
