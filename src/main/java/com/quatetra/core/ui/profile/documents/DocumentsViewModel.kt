/*
 * Keeps the documents screen's list and runs file additions. selectedFiles is the working list,
 * and publishFiles pushes copies of it to files. A pick inserts a PROGRESS row at the top,
 * publishes it and launches the copy coroutine. A DoneJob later calls onFileProgressDone, which
 * turns the row into BASIC_DELETE. Errors and actions are exposed through toSingleEvent wrappers.
 * analytics must be assigned before onExternalFileSelect runs with access.
 */
package com.quatetra.core.ui.profile.documents

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Tracker
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import app.migration.CoroutineUtils.toSingleEvent
import app.profile.documents.state.DocumentsError
import app.profile.documents.state.DocumentsState
import app.profile.documents.state.DocumentsUiState
import app.profile.documents.state.copyFileCoroutine
import app.profile.documents.state.fetchFilesCoroutine
import app.usecases.SaveFileUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DocumentsViewModel(application: Application) : AndroidViewModel(application) {

    // Calls onDone with the file name after a short delay
    inner class DoneJob(
        val fileName: String,
        val onDone: (String) -> Unit
    ) {
        /**
         * Runs in viewModelScope, so it stops when the view model is cleared; onCleared also
         * cancels every tracked job.
         */
        val job: Job = viewModelScope.launch {
            delay(2000L)
            onDone(fileName)
        }
    }

    lateinit var analytics: Tracker
    lateinit var saveFileUseCase: SaveFileUseCase
    /**
     * Newest first, because additions go to index 0.
     */
    val selectedFiles = mutableListOf<FileItem>()
    val doneJobs = mutableListOf<DoneJob>()

    private val mutableFiles = MutableLiveData<DocumentsUiState>()
    val files: LiveData<DocumentsUiState> = mutableFiles

    val mutableErrors = MutableLiveData<DocumentsError>()
    val errors: LiveData<DocumentsError> = mutableErrors.toSingleEvent()

    val mutableActions = MutableLiveData<DocumentsState>()
    val actions: LiveData<DocumentsState> = mutableActions.toSingleEvent()

    override fun onCleared() {
        doneJobs.forEach { it.job.cancel() }
    }

    /**
     * Example: [PROGRESS, BASIC_DELETE] gives true, and an empty list gives false.
     */
    fun hasActiveFiles() = selectedFiles.any { it.state != FileItemState.BASIC_DELETE }

    fun publishFiles() {
        with(files) {
            // Nothing is posted until files has a value. Copies of the items are published, so later edits to
            // selectedFiles leave the published state unchanged.
            value?.let { mutableFiles.postValue(DocumentsUiState(selectedFiles.map { it.toCopy() })) }
        }
    }

    /**
     * Runs when a DoneJob ends: the copied file goes back to its plain row with the delete action.
     */
    fun onFileProgressDone(fileName: String) {
        // Matches by name, so with duplicate names only the first match, the newest, is changed.
        selectedFiles.firstOrNull { it.fileName == fileName }?.let {
            it.state = FileItemState.BASIC_DELETE
            publishFiles()
        }
    }

    fun openFilePicker() {
        // The fragment turns this action into a picker launch.
        mutableActions.value = DocumentsState.DocumentsLoadedState
    }

    fun onExternalFileSelect(uri: Uri, fileName: String?, hasAccess: Boolean) {
        if (hasAccess) {
            analytics.logEvent("UP_D_Add_Docs")
            // fileName is non-null here because the fragment sets hasAccess only for a non-empty
            // name. The new row starts in PROGRESS.
            selectedFiles.add(0, FileItem(fileName!!, 0, FileItemState.PROGRESS))
            publishFiles()
            viewModelScope.launch {
                copyFileCoroutine(this@DocumentsViewModel, uri, fileName)
            }
        } else {
            mutableErrors.value = DocumentsError.FILE_ERROR_GET_ACCESS
        }
    }

    fun fetchFiles() {
        // Set synchronously so files has a value, which publishFiles requires before it posts
        // anything, and so the old rows disappear before the reload.
        mutableFiles.value = DocumentsUiState(emptyList())
        viewModelScope.launch {
            selectedFiles.clear()
            fetchFilesCoroutine(this@DocumentsViewModel)
        }
    }
}
