package com.quatetra.core.ui.utils

import android.content.Context
import android.net.Uri
import com.quatetra.core.ui.extensions.getFileName as displayName

/**
 * The display name the content provider gives for the document, or null when it has none.
 */
fun Context.getFileName(uri: Uri): String? = displayName(uri)
