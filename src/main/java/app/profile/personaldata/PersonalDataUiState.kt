/*
 * Editable personal data shown on the screen, where any field may be null.
 */
package app.profile.personaldata

import java.util.Date

data class PersonalDataUiState(
    val userName: String?,
    val addressStreet: String?,
    val addressCity: String?,
    val email: String?,
    val phone: String?,
    val birthday: Date?
)
