/*
 * Starts a search through the fragment's view model when the keyboard's search action fires on the
 * job title field, and closes the suggestion dropdown first.
 */
package app.dashboard.filter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.quatetra.core.ui.dashboard.DashboardFragment

internal class JobTitleEditorActionListener(
  private val fragment: DashboardFragment,
  private val view: AutoCompleteTextView
) : TextView.OnEditorActionListener {

  override fun onEditorAction(
    textView: TextView?,
    actionId: Int,
    event: KeyEvent?
  ): Boolean {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      view.dismissDropDown()
      fragment.viewModel.startSearch()
      // Returning true consumes the search action; every other action returns false so its default
      // handling still runs.
      return true
    }
    return false
  }
}
