/*
 * Lists the four states a FileItem's state field can hold.
 */
package com.quatetra.core.data.ui

enum class FileItemState {
  BASIC_REMOVE,
  BASIC_DELETE,
  PROGRESS,
  DONE
}
