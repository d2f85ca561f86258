/*
 * Translates semicolon-separated work-time labels from content text into WorkTime values, and each
 * value into a string resource id, through two fixed lookup tables.
 */
package com.quatetra.core.data.ui

import de.quatetra.app.R

/**
 * Labels must match a key exactly after trimming; any difference in case or spelling drops the
 * label.
 */
private val workTimeContentName = mapOf(
    "Vollzeit" to WorkTime.FULL_TIME,
    "Teilzeit" to WorkTime.PART_TIME,
    "Ausbildung oder Studium" to WorkTime.STUDY,
    "Aushilfskraft" to WorkTime.TEMP,
    "Direkteinstieg" to WorkTime.DIRECT,
    "Minijob" to WorkTime.MINI,
    "Studentenjob" to WorkTime.STUDENT,
    "Stuhlmiete" to WorkTime.CHAIR_RENTAL,
)
private val workTimeStringId = mapOf(
    WorkTime.FULL_TIME to R.string.work_time_full,
    WorkTime.PART_TIME to R.string.work_time_part,
    WorkTime.STUDY to R.string.work_time_study,
    WorkTime.TEMP to R.string.work_time_temp,
    WorkTime.DIRECT to R.string.work_time_direct,
    WorkTime.MINI to R.string.work_time_mini,
    WorkTime.STUDENT to R.string.work_time_student,
    WorkTime.CHAIR_RENTAL to R.string.work_time_chair_rental,
)

fun WorkTime.mapToStringId(): Int? = workTimeStringId[this]

fun parseWorkTime(content: String): List<WorkTime>? {
    val workTimeList = mutableListOf<WorkTime>()
    // Unknown labels are skipped, so "Vollzeit; Minijob; x" yields FULL_TIME and MINI in that
    // order.
    content.split(';').forEach { name ->
        workTimeContentName[name.trim()]?.let { workTimeList.add(it) }
    }
    // Returns null instead of an empty list when no label matched.
    return workTimeList.ifEmpty { null }
}
