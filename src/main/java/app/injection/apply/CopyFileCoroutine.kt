/*
 * Copies a chosen file into the app's temp directory and mirrors its progress into the view
 * model's file list, matching the entry by fileName. On failure the status becomes FILE_ERROR_COPY
 * and the entry is removed. On success the entry is marked DONE at 100, and a DoneJob is queued
 * that later switches it to BASIC_REMOVE and removes itself from doneJobs.
 */
package app.injection.apply

import android.app.Application
import android.net.Uri
import app.injection.migration.tempDir
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.apply.ApplyViewModel
import java.io.File

suspend fun ApplyViewModel.copyFileCoroutine(uri: Uri, fileName: String) {
    val dir = getApplication<Application>().tempDir().apply { mkdir() }

    val isSuccess = this.saveFileUseCase.saveFile(uri, File(dir, fileName)) { progress ->
        files.find {
            it.fileName == fileName
        }?.also {
            it.progress = progress
            publishFiles()
        }
    }

    if (!isSuccess) {
        this.mutableStatus.value = FileError.FILE_ERROR_COPY
        files.find { it.fileName == fileName }
                ?.also { files.remove(it) }
                .run { publishFiles() }
    } else {
        files.find { it.fileName == fileName }
                ?.also {
                    it.progress = 100
                    it.state = FileItemState.DONE
                    publishFiles()
                    doneJobs.add(
                            this.DoneJob(fileName) { fileDoneName ->
                                files.find { it.fileName == fileDoneName }
                                        ?.also {
                                            it.state = FileItemState.BASIC_REMOVE
                                            publishFiles()
                                        }

                                doneJobs.find { it.fileName == fileDoneName }?.also { doneJobs.remove(it) }
                            }
                    )
                }
    }
}
