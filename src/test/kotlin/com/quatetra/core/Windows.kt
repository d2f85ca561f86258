package com.quatetra.core

import android.view.WindowManagerGlobal

/**
 * Robolectric keeps a test's windows after the test ends. An answer that comes in after that, in the next
 * test, lays its old screen out again, and drawing it fails there: the legacy canvases it drew with were
 * reset with the test. So each test closes its windows at its end, as Android does with a finished activity.
 */
object Windows {
    @JvmStatic
    fun closeAll() {
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEach { windows.removeView(windows.getRootView(it), true) }
    }
}
