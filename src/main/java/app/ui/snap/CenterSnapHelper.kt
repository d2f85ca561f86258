package app.ui.snap

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Snaps a [RecyclerView] horizontally to the child whose left edge lies closest to the layout
 * manager's reference offset; [paddingStart] shifts the offset used for the snap distance.
 */
class CenterSnapHelper : LinearSnapHelper() {

    lateinit var context: Context
    lateinit var scroller: Scroller
    val tempDistances = IntArray(2)
    val distances = IntArray(2)

    /*
     * Aligning items vertically is currently not supported, all calculations pertain to horizontal alignment.
     */

    var paddingStart = 0

    /**
     * context and scroller are lateinit and are set here before super.attachToRecyclerView. Reading them earlier
     * throws.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        context = recyclerView!!.context
        scroller = Scroller(context, DecelerateInterpolator())
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * Only index 0 is written, so index 1 stays 0 and the vertical distance is always zero. The
     * same array instance is returned on every call. For example, getPaddingLeft()=16, paddingStart=24, getDecoratedLeft=100
     * and leftMargin=8 give 100-8-40=52.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        Rect().let {
            val centre = layoutManager.paddingLeft + paddingStart
            val layoutParams = targetView.layoutParams as RecyclerView.LayoutParams
            distances[0] = layoutManager.getDecoratedLeft(targetView) - layoutParams.leftMargin - centre
        }

        return distances
    }

    /**
     * Returns null when there are no children. A strict < keeps the earliest child on ties.
     * paddingStart is not applied here.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        var snapView: View? = null

        Rect().let {
            val childCount = layoutManager.childCount
            if (childCount == 0) {
                return@let
            }

            var absDistance = Int.MAX_VALUE
            val centre = layoutManager.paddingLeft

            repeat(childCount) { index ->
                val child = layoutManager.getChildAt(index)!!
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                val distance = abs(layoutManager.getDecoratedLeft(child) - layoutParams.leftMargin - centre)
                if (distance < absDistance) {
                    absDistance = distance
                    snapView = child
                }
            }
        }

        return snapView
    }
}
