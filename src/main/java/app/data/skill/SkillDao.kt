/*
 * Room DAO for the skills table: read all rows, bulk-insert a list, and count rows.
 */
package app.data.skill

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SkillDao {
    @Query("SELECT * FROM skills")
    suspend fun getAll(): List<DbSkill>

    @Insert
    suspend fun insertAll(list: List<DbSkill>)

    @Query("SELECT COUNT(*) FROM skills")
    suspend fun count(): Int
}
