/*
 * Singleton event that the back callback posts to request a save of personal data.
 */
package app.profile.personaldata

object PersonalDataSaveRequest : PersonalDataEvent()
