package app.offers.ui

import androidx.recyclerview.widget.DiffUtil
import com.quatetra.core.data.ui.FileItem

/**
 * Diffing callback which is used by the DiffUtil to detect which items have changed etc.
 * Used to notify the [FileItemAdapter] about changes.
 */
class FileItemDiffCallback : DiffUtil.ItemCallback<FileItem>() {

    /**
     * Identity is the file name alone, so two files with equal names count as one item.
     */
    override fun areItemsTheSame(
        oldItem: FileItem,
        newItem: FileItem
    ): Boolean = oldItem.fileName == newItem.fileName

    /**
     * Any difference, including progress, makes the row rebind.
     */
    override fun areContentsTheSame(
        oldItem: FileItem,
        newItem: FileItem
    ): Boolean = oldItem == newItem
}
