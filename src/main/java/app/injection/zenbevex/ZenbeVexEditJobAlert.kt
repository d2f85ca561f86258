/*
 * Event asking to edit a job alert, carrying its title, location, job types and id text.
 */
package app.injection.zenbevex

data class ZenbeVexEditJobAlert(
    val jobId: String?,
    val jobTitle: String?,
    val locationId: String?,
    val locationName: String?,
    val locationDistance: Int,
    val jobTypes: Set<String?>?,
    val tag: String
) : ZenbeVexEvent()
