package com.quatetra.core.ui.util

import app.ui.widget.Copyable

/**
 * A new list of copies of the items, so items changed later in place don't change what it holds.
 */
fun <T : Copyable<T>> List<T>.copyAll(): List<T> = map { it.toCopy() }
