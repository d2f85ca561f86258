/*
 * Room row for the skills table; a null id lets Room generate the key.
 */
package app.data.skill

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "skills")
data class DbSkill(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    val number: String,
    val name: String
)
