/*
 * Copies the content behind a content Uri into a local File on the IO dispatcher, reporting
 * percent progress and returning false if opening, copying or closing the output throws. saveFile
 * first asks isVirtualDocument whether the Uri is a document-provider entry flagged as virtual. If
 * it is, it guesses a MIME type from the target file's extension and opens a converted stream
 * through openVirtualDocumentStream; otherwise it opens the Uri directly. Bytes then move in 512
 * KiB chunks from a buffered input to a buffered file output, and both streams are closed in
 * finally.
 */
package app.usecases

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

class SaveFileUseCase(private val appContext: Context) {

    // Opens a virtual document through the first stream type matching the given MIME filter.
    private fun openVirtualDocumentStream(
        context: Context,
        uri: Uri,
        mimeTypeFilter: String?,
    ): InputStream? {
        // getStreamTypes lists the MIME types the provider can convert the document into that
        // match the filter, and only the first is used. A null or empty list throws
        // FileNotFoundException, which saveFile catches and reports as failure.
        val streamTypes = context.contentResolver.getStreamTypes(uri, mimeTypeFilter)
        if (streamTypes != null && streamTypes.isNotEmpty()) {
            val mimeType = streamTypes[0]
            val fd: AssetFileDescriptor? = context.contentResolver
                .openTypedAssetFileDescriptor(uri, mimeType, null)
            return fd?.createInputStream()
        }
        throw FileNotFoundException()
    }

    private fun isVirtualDocument(context: Context, uri: Uri): Boolean {
        // The virtual flag exists only from Android N, so older versions and non-document Uris
        // count as ordinary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            DocumentsContract.isDocumentUri(context, uri)
        ) {
            val cursor = context.contentResolver
                .query(uri, arrayOf(DocumentsContract.Document.COLUMN_FLAGS), null, null, null)!!
            // An empty cursor yields flags 0, which reads as not virtual.
            val flags = if (cursor.moveToFirst()) cursor.getInt(0) else 0
            cursor.close()
            // Infix and binds tighter than !=, so this tests only the FLAG_VIRTUAL_DOCUMENT bit of
            // the flags.
            return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
        }
        return false
    }

    suspend fun saveFile(
        uri: Uri,
        file: File,
        onProgress: ((Int) -> Unit)? = null,
    ) = withContext(Dispatchers.IO) {

        var isError = false
        var fileStream: InputStream? = null
        var inputStream: BufferedInputStream? = null
        var outStream: BufferedOutputStream? = null

        try {
            if (isVirtualDocument(appContext, uri)) {

                var mimeType: String? = null
                // When the name has no known extension or type, an empty filter is passed instead
                // of null.
                val fileExtension: String? = MimeTypeMap.getFileExtensionFromUrl(file.name)
                if (fileExtension != null) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                }
                fileStream = openVirtualDocumentStream(appContext, uri, mimeType ?: "")
            } else {
                fileStream = appContext.contentResolver.openInputStream(uri)
            }

            // available() only estimates the bytes readable without blocking; it stands in as the
            // total size, and 0 turns progress reporting off.
            val size = fileStream?.available() ?: 0
            inputStream = BufferedInputStream(fileStream)

            outStream = BufferedOutputStream(
                FileOutputStream(file)
            )

            val BUFFER_SIZE: Int = 512 * 1024

            val data = ByteArray(BUFFER_SIZE)
            var total = 0f
            while (true) {
                // read returns -1 at end of stream, and any non-positive count ends the loop.
                val count = inputStream.read(data)
                if (count > 0) {
                    total += count
                    outStream.write(data, 0, count)
                    // total is a Float so the division isn't truncated to 0. Example: size
                    // 2,000,000 and total 2,097,152 after four chunks gives 104.8, then 104,
                    // capped to 100.
                    if (size > 0) onProgress?.invoke((total / size * 100).toInt().coerceAtMost(100))
                } else {
                    break
                }
            }
        } catch (e: Exception) {
            isError = true
        } finally {
            try {
                // Flushing writes the last buffered bytes, so a failure here also marks the copy
                // as failed.
                outStream?.flush()
                outStream?.close()
            } catch (e: Exception) {
                isError = true
            }
            try {
                // Closing the wrapper also closes fileStream; fileStream is closed directly only
                // when no wrapper was made. Errors here are ignored.
                inputStream?.close() ?: fileStream?.close()
            } catch (e: Exception) {
            }
        }

        !isError
    }
}
