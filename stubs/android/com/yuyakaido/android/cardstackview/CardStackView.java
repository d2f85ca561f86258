// Stand-in for card-stack-view's com.yuyakaido.android.cardstackview.CardStackView (the library is not
// served): a RecyclerView whose CardStackLayoutManager shows the top card; a drag past the swipe threshold
// (or swipe()) removes it and tells the listener the direction.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags the top card with the finger once it has moved more than 8 dp, tilting it in proportion to
 * the horizontal offset, and passes the offsets to the layout manager on each move and on release.
 * swipe() here always goes Right, unlike the library, where it follows the direction of the
 * manager's SwipeAnimationSetting.
 */
public class CardStackView extends RecyclerView {
    private float downX;
    private float downY;
    private boolean dragging;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Swipes the top card away to the right. */
    public void swipe() {
        CardStackLayoutManager manager = manager();
        if (manager != null && manager.getSwipeableMethod().canSwipeAutomatically()) {
            manager.swipe(Direction.Right);
        }
    }

    private CardStackLayoutManager manager() {
        return getLayoutManager() instanceof CardStackLayoutManager ? (CardStackLayoutManager) getLayoutManager() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        CardStackLayoutManager manager = manager();
        if (manager == null || !manager.getSwipeableMethod().canSwipeManually()) {
            return super.onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.hypot(event.getX() - downX, event.getY() - downY) > 8 * getResources().getDisplayMetrics().density;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CardStackLayoutManager manager = manager();
        if (manager == null || !manager.getSwipeableMethod().canSwipeManually()) {
            return super.onTouchEvent(event);
        }
        View top = manager.getTopView();
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (top != null) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(manager.getMaxDegree() * dx / Math.max(1, getWidth()));
                    manager.dragged(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                manager.released(dx, dy);
                return true;
            default:
                return true;
        }
    }
}
