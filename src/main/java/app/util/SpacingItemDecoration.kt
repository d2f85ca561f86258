/*
 * Gives every RecyclerView item the same spacing on all sides. It then replaces the leading edges
 * of the first item and the trailing edges of the last item with edge spacing.
 */
package app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val horizontalSpacing: Int = 0,
                            private val verticalSpacing: Int = 0,
                            private val edgeHorizontalSpacing: Int = 0,
                            private val edgeVerticalSpacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // apply horizontal item spacing
        outRect.right = horizontalSpacing
        outRect.left = horizontalSpacing
        // apply vertical item spacing
        outRect.bottom = verticalSpacing
        outRect.top = verticalSpacing
        // apply horizontal and vertical spacing for first and last item
        val adapterPosition = parent.getChildAdapterPosition(view)
        // A single-item list takes both branches, so that item gets edge spacing on all four
        // sides.
        if (adapterPosition == 0) {
            outRect.left = edgeHorizontalSpacing
            outRect.top = edgeVerticalSpacing
        }
        // With 5 items, position 4 matches; without an adapter the count falls back to 0, so only
        // position -1 would match.
        if (adapterPosition == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = edgeHorizontalSpacing
            outRect.bottom = edgeVerticalSpacing
        }
    }

}
