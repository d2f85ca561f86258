/*
 * Pushes each edit of the focused job title field into the view model as a new job title item and
 * clears any job title that was picked before.
 */
package app.dashboard.filter

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class JobTitleTextWatcher(
  private val fragment: DashboardFragment,
  private val view: AutoCompleteTextView
) : TextWatcher {

  override fun beforeTextChanged(
    charSequence: CharSequence?,
    i: Int,
    i1: Int,
    i2: Int
  ) {
  }

  override fun onTextChanged(
    charSequence: CharSequence?,
    i: Int,
    i1: Int,
    i2: Int
  ) {
  }

  override fun afterTextChanged(editable: Editable?) {
    // Only focused edits count, so text set from code while the field has no focus leaves the
    // picked title in place.
    if (view.hasFocus()) {
      val model = fragment.viewModel
      val text = editable?.toString()
      // Typing replaces any previously picked job title
      model.selectedServerId = null
      // A null editable gives an item whose name is null.
      model.jobTitleData.value = JobTitleItem(name = text)
    }
  }
}
