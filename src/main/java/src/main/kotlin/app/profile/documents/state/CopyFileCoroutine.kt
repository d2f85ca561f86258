/*
 * Copies a picked file into the list directory while keeping its entry in selectedFiles in step.
 * Each progress callback updates that entry's percentage and republishes the list. A failed copy
 * posts FILE_ERROR_COPY and drops the entry. A successful copy marks it DONE at 100 and queues a
 * DoneJob.
 */
package app.profile.documents.state

import android.app.Application
import android.net.Uri
import app.util.getListDirectory
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.profile.documents.DocumentsViewModel
import java.io.File

internal suspend fun copyFileCoroutine (model: DocumentsViewModel, uri: Uri, fileName: String) {
    with(model) {
        // mkdir's result is ignored, so an already existing directory does not stop the copy.
        val downloadDir = getListDirectory(getApplication<Application>()).apply { mkdir() }
        val isCopied = saveFileUseCase.saveFile(uri, File(downloadDir, fileName) ) { progress ->
            val toUpdate = selectedFiles.firstOrNull { it.fileName == fileName }
            toUpdate?.let {
                toUpdate.progress = progress
                publishFiles()
            }
        }
        if (!isCopied) {
            mutableErrors.value = DocumentsError.FILE_ERROR_COPY
            val toRemove = selectedFiles.firstOrNull { it.fileName == fileName }
            toRemove?.let {
                selectedFiles.remove(it)
            }
            publishFiles()
        } else {
            val toUpdate = selectedFiles.firstOrNull {  it.fileName == fileName }

            toUpdate?.let {
                toUpdate.progress = 100
                toUpdate.state = FileItemState.DONE
                publishFiles()
                // Entries are matched by fileName with firstOrNull, so with duplicate names only
                // the first one is updated and queued.
                doneJobs.add(DoneJob(fileName, ::onFileProgressDone))
            }
        }
    }
}
