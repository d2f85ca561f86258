/*
 * Status values for file handling; copyFileCoroutine sets FILE_ERROR_COPY when a copy fails.
 */
package app.injection.apply

enum class FileError { NONE, FILE_ERROR_GET_ACCESS, FILE_ERROR_COPY }
