/*
 * Details action holding the job title, company name and email for a short apply.
 */
package app.details

data class ShortApply(
    val jobTitle: String?,
    val companyName: String?,
    val email: String
) : DetailsAction()
