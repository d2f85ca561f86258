/*
 * Opens the location filter overlay whenever the watched search field gains focus; losing focus
 * does nothing.
 */
package app.dashboard.filter

import android.view.View
import android.widget.AutoCompleteTextView
import com.quatetra.core.ui.dashboard.DashboardFragment

class DashboardSearchFocusListener(
    private val dashboardFragment: DashboardFragment,
    view: AutoCompleteTextView
) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            dashboardFragment.showOverlayFragment(LocationFilterFragment())
        }
    }

}
