/*
 * Measures the display's real size in pixels into a Point and passes it to the view model's
 * internalTracker through init.
 */
package app.injection

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.quatetra.core.ui.MainViewModel

suspend fun MainViewModel.screenSizeCoroutine(context: Context) {
    this.internalTracker.init(Point().also { point ->
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealSize(point)
    })
}
