/*
 * Event carrying the job, location, distance, skills and job types for a search.
 */
package app.splashscreen

data class NavigateSearchResult(
    val jobId: String?,
    val jobTitle: String?,
    val locationName: String?,
    val locationId: String?,
    val locationDistance: Int,
    val skillsIds: String?,
    val jobTypes: Set<String>?
) : SplashscreenEvent()
