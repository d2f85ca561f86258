/*
 * Tells ListAdapter how to compare rows: only job alerts can match, by serverId for identity and
 * by equality for contents.
 */
package app.injection.zenbevex

import androidx.recyclerview.widget.DiffUtil
import com.quatetra.core.data.ui.JobAlertItem

class JobAlertDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldAlert = oldItem as? JobAlertItem
        val newAlert = newItem as? JobAlertItem

        // Rows of any other type, such as loading or error rows, never match, so they are always
        // replaced rather than updated.
        return oldAlert != null && newAlert != null && oldAlert.serverId == newAlert.serverId
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldAlert = oldItem as? JobAlertItem
        val newAlert = newItem as? JobAlertItem

        return oldAlert != null && newAlert != null && oldAlert == newAlert
    }
}
