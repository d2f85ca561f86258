/*
 * Immutable snapshot of the apply form: nullable text fields, a messageSize count and the current
 * file list.
 */
package app.injection.apply

import com.quatetra.core.data.ui.FileItem

data class ApplyUiState(
        val jobTitle: String?,
        val companyName: String?,
        val userName: String?,
        val addressStreet: String?,
        val addressCity: String?,
        val email: String?,
        val phone: String?,
        val message: String?,
        val messageSize: Int,
        val files: List<FileItem>
)
