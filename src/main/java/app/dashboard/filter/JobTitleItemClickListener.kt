/*
 * Hands a job title picked from the dropdown to the dashboard view model.
 */
package app.dashboard.filter

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.ui.dashboard.DashboardFragment

class JobTitleItemClickListener(
    private val dashboardFragment: DashboardFragment,
    view: AutoCompleteTextView
) : AdapterView.OnItemClickListener {
    /**
     * If the adapter item casts to null, it is skipped and the view model is left untouched.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (parent.adapter.getItem(position) as JobTitleItem?)?.let {
            // The selected server id is cleared before the new job title is applied, so no stale
            // server id remains alongside it.
            dashboardFragment.viewModel.selectedServerId = null
            dashboardFragment.viewModel.setJobTitleItem(it)
        }
    }

}
