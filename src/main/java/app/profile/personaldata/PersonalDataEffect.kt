/*
 * Effects the personal data screen can report: NONE or SAVE_SUCCESS.
 */
package app.profile.personaldata

enum class PersonalDataEffect {
    NONE, SAVE_SUCCESS
}
