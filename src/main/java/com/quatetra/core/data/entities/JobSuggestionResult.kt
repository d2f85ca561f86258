/*
 * Bundles job title and skill suggestions with the search text that produced them.
 */
package com.quatetra.core.data.entities

data class JobSuggestionResult(
    val searchText: String,
    val jobTitles: List<JobTitlesResult>,
    val skills: List<SkillsResult>
)
