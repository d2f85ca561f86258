/*
 * Delete handler for a file item that does nothing while hasActiveFiles() is true. Otherwise it
 * logs an analytics event and deletes the named file from the list directory. On success it
 * removes the first entry with that name from selectedFiles and republishes. On failure it posts
 * FILE_ERROR_DELETE.
 */
package app.profile.documents.state

import android.app.Application
import app.util.getListDirectory
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.ui.profile.documents.DocumentsFragment
import java.io.File

class FileDeleteHandler(
    private val fragment: DocumentsFragment,
    private val files: List<FileItem>
) : (FileItem) -> Unit {
    override fun invoke(fileItem: FileItem) {
        with(fragment.viewModel) {
            if (!hasActiveFiles()) {
                analytics.logEvent("UP_D_Delete_Docs")

                val fileName = fileItem.fileName
                // A SecurityException is treated like a false return, so it reaches the
                // FILE_ERROR_DELETE branch.
                val isDeleted = try {
                    File(getListDirectory(getApplication<Application>()), fileName).delete()
                } catch (e: SecurityException) {
                    false
                }
                if (isDeleted) {
                    val toRemove = selectedFiles.firstOrNull {  it.fileName == fileItem.fileName }
                    toRemove?.let {
                        selectedFiles.remove(it)
                        publishFiles()
                    }
                } else {
                    mutableErrors.value = DocumentsError.FILE_ERROR_DELETE
                }
            }
        }
    }
}
