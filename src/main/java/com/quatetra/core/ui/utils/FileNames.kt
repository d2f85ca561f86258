package com.quatetra.core.ui.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * The display name the content provider gives for the document, or null when it has none.
 */
fun Context.getFileName(uri: Uri): String? =
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }
