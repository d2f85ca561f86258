package com.quatetra.core.ui.extensions

import android.view.ViewGroup
import androidx.core.view.children

/**
 * Enables or disables every direct child of the group, e.g. the chips of a chip group.
 */
fun ViewGroup.setChildrenEnabled(enabled: Boolean) {
    children.forEach { it.isEnabled = enabled }
}
