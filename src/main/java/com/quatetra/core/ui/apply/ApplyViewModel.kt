package com.quatetra.core.ui.apply

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.injection.apply.ApplyFragmentArgs
import app.injection.apply.ApplyUiState
import app.injection.apply.FileError
import app.injection.apply.ApplyEvent
import app.migration.CoroutineUtils.toSingleEvent
import app.usecases.SaveFileUseCase
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import kotlinx.coroutines.launch

class ApplyViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var personalRepository: PersonalDataPrefs
    lateinit var analytics: Tracker
    lateinit var saveFileUseCase: SaveFileUseCase
    var initialized = false
    lateinit var args: ApplyFragmentArgs

    val files = mutableListOf<FileItem>()
    val doneJobs = mutableListOf<DoneJob>()

    // Calls onDone with the file name after a two-second delay.
    inner class DoneJob(val fileName: String, val onDone: (String) -> Unit) {
        val job = viewModelScope.launch {
            kotlinx.coroutines.delay(2000L)
            onDone(fileName)
        }
    }

    val mutableUiState = MutableLiveData<ApplyUiState>()
    val uiState: LiveData<ApplyUiState> = mutableUiState

    val mutableStatus = MutableLiveData<FileError>()
    /**
     * Each posted FileError reaches every observer once, also when the same error is posted twice
     * in a row.
     */
    val status: LiveData<FileError> = mutableStatus.toSingleEvent()

    val mutableResult = MutableLiveData<ApplyEvent>()
    val result: LiveData<ApplyEvent> = mutableResult.toSingleEvent()

    override fun onCleared() {
        // Cancels every pending DoneJob so no onDone callback fires after the ViewModel is
        // cleared.
        doneJobs.forEach { it.job.cancel() }
    }

    fun hasActiveFiles(): Boolean {
        // An empty list gives false.
        return files.any { it.state != FileItemState.BASIC_REMOVE }
    }
    
    fun publishFiles() {
        // Does nothing until a first UI state has been set; copies of the items are published, so
        // later changes to files stay unpublished until the next call. Posted, since the copy's
        // progress calls this from an IO thread.
        uiState.value?.let { current ->
            mutableUiState.postValue(current.copy(files = files.map { it.toCopy() }))
        }
    }
}
