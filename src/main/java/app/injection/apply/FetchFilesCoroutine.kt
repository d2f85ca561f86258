package app.injection.apply

import android.app.Application
import app.injection.migration.listFiles
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.apply.ApplyViewModel

/**
 * Appends one FileItem per listed file, each at progress 0 and BASIC_REMOVE, then publishes the
 * list once.
 */
suspend fun ApplyViewModel.fetchFilesCoroutine() {
    getApplication<Application>().listFiles().forEach {
        files.add(FileItem(it.name, 0, FileItemState.BASIC_REMOVE))
    }
    publishFiles()
}
