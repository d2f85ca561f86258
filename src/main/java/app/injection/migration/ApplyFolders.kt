package app.injection.migration

import android.content.Context
import app.util.ListFilesAction
import app.util.getListDirectory
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The folder the apply screen copies picked attachments into: the documents folder, where the
 * attachments are looked up by name when the e-mail is sent.
 */
fun Context.tempDir(): File = getListDirectory(this)

/**
 * The files of the documents folder, which is created when it is missing.
 */
suspend fun Context.listFiles(): Array<File> {
    val fileList = Ref.ObjectRef<Array<File>>()
    ListFilesAction(this, fileList)()
    return fileList.element
}
