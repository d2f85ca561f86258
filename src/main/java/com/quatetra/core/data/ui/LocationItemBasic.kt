/*
 * Location with an optional id, whose caption is empty when name is null.
 */
package com.quatetra.core.data.ui

import app.ui.widget.Captioned

data class LocationItemBasic(val id: String? = null, val name: String?) : Captioned {
  override val caption: String
    get() {
      return name ?: ""
    }
}
