/*
 * Personal data event that carries the date used for showing the birthday dialog.
 */
package app.profile.personaldata

import java.util.Date

data class ShowBirthdayDialogEvent(val date: Date) : PersonalDataEvent()
