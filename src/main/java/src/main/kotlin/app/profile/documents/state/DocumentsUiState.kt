/*
 * Data holder wrapping the list of FileItem entries for the documents screen.
 */
package app.profile.documents.state

import com.quatetra.core.data.ui.FileItem

data class DocumentsUiState(val files: List<FileItem>)
