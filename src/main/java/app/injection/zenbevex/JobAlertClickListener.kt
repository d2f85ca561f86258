/*
 * Click listener for a job alert row that hands its bound item to the supplied callback on every
 * click.
 */
package app.injection.zenbevex

import android.view.View
import com.quatetra.core.data.ui.JobAlertItem

class JobAlertClickListener(
    private val holder: ZenbeVexAdapter.JobAlertViewHolder,
    private val item: JobAlertItem,
    private val onItemClick: (JobAlertItem) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        onItemClick(item)
    }
}
