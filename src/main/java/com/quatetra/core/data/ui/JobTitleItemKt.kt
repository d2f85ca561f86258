/*
 * Maps a JobTitlesResult to a JobTitleItem, keeping the id after its first underscore ("a_b_c"
 * gives "b_c"), or the whole id if it has none.
 */
@file:JvmName("JobTitleItemKt")

package com.quatetra.core.data.ui

import com.quatetra.core.data.entities.JobTitlesResult

fun JobTitlesResult.mapToJobTitleItem(): JobTitleItem {
  return JobTitleItem(
      id = id.substring(id.indexOf('_') + 1),
      name = name
  )
}
