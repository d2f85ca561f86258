/*
 * Lists the three modes held in a JobAlertItem's mutable mode field.
 */
package com.quatetra.core.data.ui

enum class JobAlertItemMode {
  BASIC,
  SELECTED,
  EDIT
}
