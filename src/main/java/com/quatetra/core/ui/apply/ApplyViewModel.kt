package com.quatetra.core.ui.apply

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.analytics.Tracker
import app.data.repository.PersonalDataPrefs
import app.injection.apply.ApplyFragmentArgs
import app.injection.apply.ApplyUiState
import app.injection.apply.FileError
import app.injection.apply.ApplyEvent
import app.usecases.SaveFileUseCase
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import kotlinx.coroutines.launch

class ApplyViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var pageStore: PersonalDataPrefs
    lateinit var client: Tracker
    lateinit var session: SaveFileUseCase
    var initialized = false
    lateinit var cacheState: ApplyFragmentArgs

    private val files = mutableListOf<FileItem>()
    private val doneJobs = mutableListOf<DoneJob>()

    // Calls onDone with the file name after a two-second delay.
    private inner class DoneJob(val fileName: String, val onDone: (String) -> Unit) {
        val job = viewModelScope.launch {
            kotlinx.coroutines.delay(2000L)
            onDone(fileName)
        }
    }

    private val mutableUiState = MutableLiveData<ApplyUiState>()
    val uiState: LiveData<ApplyUiState> = mutableUiState

    private val mutableStatus = MutableLiveData<FileError>()
    /**
     * Observers only see a new FileError when it differs from the previous one, so posting the
     * same error twice in a row is not delivered again.
     */
    val status: LiveData<FileError> = mutableStatus.distinctUntilChanged()

    private val mutableResult = MutableLiveData<ApplyEvent>()
    val result: LiveData<ApplyEvent> = mutableResult.distinctUntilChanged()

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
        // Does nothing until a first UI state has been set; toList() publishes a snapshot, so
        // later changes to files stay unpublished until the next call.
        uiState.value?.let { current ->
            mutableUiState.value = current.copy(files = files.toList())
        }
    }
}
