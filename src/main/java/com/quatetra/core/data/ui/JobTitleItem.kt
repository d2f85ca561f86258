/*
 * Parcelable job title with an optional id, whose caption falls back to an empty string when name
 * is null.
 */
package com.quatetra.core.data.ui

import android.annotation.SuppressLint
import android.os.Parcelable
import app.ui.widget.Captioned
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so Lint's missing-creator warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class JobTitleItem(val id: String? = null, val name: String?) : Captioned, Parcelable {
  override val caption: String
    get() {
      return name ?: ""
    }
}
