/*
 * Lists stored documents through ListFilesAction, which fills a Ref holder. Each file is then
 * added to selectedFiles as a FileItem with progress 0 and state BASIC_DELETE. The list is
 * published once, after all files have been added.
 */
package app.profile.documents.state

import android.app.Application
import app.util.ListFilesAction
import com.quatetra.core.data.ui.FileItem
import com.quatetra.core.data.ui.FileItemState
import com.quatetra.core.ui.profile.documents.DocumentsViewModel
import java.io.File
import kotlin.jvm.internal.Ref

 internal suspend fun fetchFilesCoroutine (model: DocumentsViewModel) {
    with(model) {
        val documents = Ref.ObjectRef<Array<File>>()
        ListFilesAction(getApplication<Application>(), documents)()
        for (file in documents.element) {
            // Entries are appended without clearing existing ones, so files already in the list
            // are added again.
            selectedFiles.add(
                FileItem(
                    file.name,
                    0,
                    FileItemState.BASIC_DELETE
                )
            )
        }
        publishFiles()
    }

}
