/*
 * Ensures the list directory exists, then stores its files in the shared reference, or an empty
 * array when listing returns null.
 */
package app.util

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref

class ListFilesAction(private val context: Context,
                      private val fileList: Ref.ObjectRef<Array<File>>) {

    suspend operator fun invoke() {
        val listDirectory = getListDirectory(context)
        listDirectory.mkdir()
        fileList.element = listDirectory.listFiles() ?: emptyArray()
    }

}
