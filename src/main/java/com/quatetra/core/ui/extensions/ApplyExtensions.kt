package com.quatetra.core.ui.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import app.util.getListDirectory
import java.io.File

/**
 * The folder whose files the apply screen attaches by name: the documents folder.
 */
fun Context.getAttachmentsFolder(): File = getListDirectory(this)

/**
 * The display name of a picked document, or null when the provider has none.
 */
fun Context.getFileName(uri: Uri): String? =
    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }

/**
 * An e-mail without attachments; empty values are left out.
 */
fun createEmailIntent(recipient: String?, subject: String, body: String): Intent =
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        if (!recipient.isNullOrEmpty()) putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
        if (body.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, body)
    }
