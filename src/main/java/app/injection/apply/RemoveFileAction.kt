/*
 * Click handler that logs an analytics event and removes a file entry by name from the view
 * model's list, then publishes the list. It does nothing while any file is active.
 */
package app.injection.apply

import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.ui.apply.ApplyFragment

class RemoveFileAction(private val fragment: ApplyFragment, private val files: List<FileItem>) : (FileItem) -> Unit {

    override fun invoke(item: FileItem) {
        val viewModel = fragment.viewModel
        if (!viewModel.hasActiveFiles()) {
            viewModel.analytics.logEvent("ShortApply_Delete_Docs")
            viewModel.files.find { it.fileName == item.fileName }
                    ?.also {
                        viewModel.files.remove(it)
                        viewModel.publishFiles()
                    }
        }
    }
}
