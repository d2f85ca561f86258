/*
 * Error kinds posted to mutableErrors when copying or deleting files fails.
 */
package app.profile.documents.state

enum class DocumentsError {
    NONE, FILE_ERROR_GET_ACCESS, FILE_ERROR_COPY, FILE_ERROR_DELETE
}
