/*
 * Turns a date picked in a DatePickerDialog into the birthday of the view model's current state,
 * which is republished through stateSource.
 */
package app.profile.personaldata

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.quatetra.core.ui.profile.personaldata.PersonalDataFragment
import java.util.Calendar

class BirthdayDateSetListener(private val fragment: PersonalDataFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Month is zero-based in both DatePicker and Calendar, and the time of day stays at the
        // current time. If state has no value, the pick is dropped.
        val birthday = Calendar.getInstance().apply {
            set(year, month, dayOfMonth)
        }
        with(fragment.viewModel) {
            state.value?.also {
                stateSource.value = it.copy(birthday = birthday.time)
            }
        }
    }
}
