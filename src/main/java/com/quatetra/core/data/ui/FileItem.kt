/*
 * Holds a file's name with mutable progress and state; toCopy returns a shallow data-class copy.
 */
package com.quatetra.core.data.ui

import app.ui.widget.Copyable

data class FileItem(val fileName: String, var progress: Int, var state: FileItemState) :
    Copyable<FileItem> {
  override fun toCopy(): FileItem {
    return copy()
  }
}
