/*
 * Room database type that exposes the data access object for skills.
 */
package com.quatetra.core.database.skills

import androidx.room.RoomDatabase
import app.data.skill.SkillDao

abstract class SkillsDatabase : RoomDatabase() {
    abstract fun skillsDao(): SkillDao
}
