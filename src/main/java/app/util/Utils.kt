/*
 * Two helpers: one sets only an app bar's top padding; the other gives the documents folder inside
 * the app's files directory.
 */
package app.util

import android.content.Context
import com.google.android.material.appbar.AppBarLayout
import java.io.File

fun setAppBarHeight(appBarLayout: AppBarLayout, top: Int) {
    appBarLayout.setPadding(appBarLayout.paddingLeft, top, appBarLayout.paddingRight, appBarLayout.paddingBottom)
}

fun getListDirectory(context: Context): File = File(context.filesDir, "documents")
