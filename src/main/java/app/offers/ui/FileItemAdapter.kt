package app.offers.ui

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.migration.CoroutineUtils
import app.ui.binding.ContentLoadingBinding
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import de.quatetra.app.R

/**
 * ListAdapter which takes [FileItemDiffCallback] to automate view updates in the
 * whole [RecyclerView] list. In the [onCreateViewHolder] function will be created the viewholder
 * for UI elements. It will be iterated for all items in the list that is held by the [FileItemAdapter]
 *
 * [FileItem] contain the state, which represents the current upload state (progress, basic etc.).
 * Depending on this state the view has to setup with the corresponding UI elements.
 *
 * In the [FileItem] will be also the fileName, which will be displayed.
 */
class FileItemAdapter(
    private val onRemoveClick: (FileItem) -> Unit
) : ListAdapter<FileItem, FileItemAdapter.FileViewHolder>(FileItemDiffCallback()) {

    /**
     * Holders are reused, so every view property is reset on each bind rather than left from a
     * previous item.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) = with(holder) {
        val item: FileItem = getItem(position)

        val showProgress = item.state == FileItemState.PROGRESS || item.state == FileItemState.DONE

        CoroutineUtils.setVisible(binding.progressBar, showProgress)
        CoroutineUtils.setVisible(binding.progressText, showProgress)

        val showActionRemove = item.state == FileItemState.BASIC_DELETE || item.state == FileItemState.BASIC_REMOVE

        // INVISIBLE rather than GONE keeps the remove group's layout space.
        binding.removeGroup.visibility = (if (showActionRemove) View.VISIBLE else View.INVISIBLE)

        CoroutineUtils.setVisible(binding.doneIcon, item.state == FileItemState.DONE)

        // Reassigned on every bind so the click always passes the item currently bound to this
        // holder.
        binding.removeAction.setOnClickListener {
            onRemoveClick(item)
        }

        binding.fileNameText.text = item.fileName

        // Remove file from list
        if (item.state == FileItemState.BASIC_REMOVE) {
            // The icon is only replaced in the two BASIC states; in other states the group is
            // invisible, so any old icon is hidden.
            binding.removeIcon.setImageResource(R.drawable.ic_close)
        }
        // Delete file
        if (item.state == FileItemState.BASIC_DELETE) {
            binding.removeIcon.setImageResource(R.drawable.ic_delete)
        }

        if (item.state == FileItemState.PROGRESS || item.state == FileItemState.DONE) {
            // Only PROGRESS and DONE update the values; other states hide both progress views.
            binding.progressBar.progress = item.progress
            binding.progressText.text = binding.progressText.context.getString(R.string.percent_format, item.progress)
        }

        // Animate the done icon only when the item has just switched to DONE
        if (item.state == FileItemState.DONE) {
            // The drawable must implement Animatable, otherwise the cast throws. lastState belongs
            // to the holder, not the item.
            if (lastState != FileItemState.DONE) {
                (binding.doneIcon.drawable as Animatable).start()
            }
        }

        // Must stay after the DONE check, which compares against the previous bind.
        lastState = item.state
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ContentLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    inner class FileViewHolder(val binding: ContentLoadingBinding) : RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Null until the first bind, so an item that is already DONE animates on its first bind.
         */
        var lastState: FileItemState? = null
    }
}
