package app.profile.documents.state

import android.app.Application
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.profile.documents.DocumentsViewModel

 internal suspend fun fetchFilesCoroutine (model: DocumentsViewModel) {
    with(model) {
        // Appends to selectedFiles without clearing it; each file starts at progress 0 in
        // BASIC_DELETE.
        for (file in listDocuments(getApplication<Application>())) {
            selectedFiles.add(
                FileItem(
                    file.name,
                    0,
                    FileItemState.BASIC_DELETE
                )
            )
        }
        // Published once after the loop, not once per file.
        publishFiles()
    }

}
