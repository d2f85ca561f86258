// Stand-in for card-stack-view's com.yuyakaido.android.cardstackview.CardStackLayoutManager (the library
// is not served): lays out up to visibleCount cards on top of each other, the card at getTopPosition()
// in front; a swipe moves the top position on and tells the CardStackListener.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Drags reach this manager only through dragged and released, not through RecyclerView scrolling,
 * which the library's manager handles itself. Cards are never rotated or moved while dragged.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator;
    private int topPosition = 0;
    private int appearedPosition = -1;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public CardStackLayoutManager(Context context) {
        this(context, null);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int last = Math.min(topPosition + visibleCount, count) - 1;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // back to front, so the top card is drawn last
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            int depth = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, depth);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
            view.setRotation(0);
            float density = view.getResources().getDisplayMetrics().density;
            view.setTranslationY(stackFrom == StackFrom.None ? 0 : depth * translationInterval * density);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View top = getTopView();
        if (top != null && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            if (listener != null) {
                listener.onCardAppeared(top, topPosition);
            }
        }
    }

    View getTopView() {
        return findViewByPosition(topPosition);
    }

    private Direction directionOf(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratioOf(float dx, float dy, Direction direction) {
        float size = (direction == Direction.Left || direction == Direction.Right) ? getWidth() : getHeight();
        return Math.min(1f, Math.max(Math.abs(dx), Math.abs(dy)) / Math.max(1f, size / 2f));
    }

    void dragged(float dx, float dy) {
        Direction direction = directionOf(dx, dy);
        if (listener != null) {
            listener.onCardDragging(direction, ratioOf(dx, dy, direction));
        }
    }

    void released(float dx, float dy) {
        Direction direction = directionOf(dx, dy);
        boolean allowed = directions.contains(direction)
                && ((direction == Direction.Left || direction == Direction.Right) ? canScrollHorizontal : canScrollVertical);
        if (allowed && ratioOf(dx, dy, direction) >= swipeThreshold) {
            swipe(direction);
        } else {
            View top = getTopView();
            if (top != null) {
                top.setTranslationX(0);
                top.setTranslationY(0);
                top.setRotation(0);
            }
            if (listener != null) {
                listener.onCardCanceled();
            }
        }
    }

    /** Removes the top card: the listener hears of it as swiped in direction, and the next card appears. */
    void swipe(Direction direction) {
        if (topPosition >= getItemCount()) {
            return;
        }
        View top = getTopView();
        if (listener != null && top != null) {
            listener.onCardDisappeared(top, topPosition);
        }
        topPosition++;
        requestLayout();
        if (listener != null) {
            listener.onCardSwiped(direction);
        }
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
        requestLayout();
    }

    /** Makes the card at position the top card, as the library's manager does for RecyclerView.scrollToPosition. */
    @Override
    public void scrollToPosition(int position) {
        setTopPosition(position);
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /**
     * Only stored here; the library tilts the dragged top card by up to this many degrees.
     */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    float getMaxDegree() {
        return maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    SwipeableMethod getSwipeableMethod() {
        return swipeableMethod;
    }

    /**
     * Only stored here; the library uses it to fade a card's overlay views while dragging.
     */
    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }
}
