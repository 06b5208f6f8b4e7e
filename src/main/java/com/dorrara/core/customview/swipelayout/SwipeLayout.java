package com.dorrara.core.customview.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that reveals the actions behind it when swiped: the first child is the action layer (at
 * the right edge), the last child the surface the user swipes left. A swipe past half the
 * actions' width opens it, anything less closes it; a tap on the surface of an open row closes
 * it. Swiping can be turned off (a list the user may not change).
 */
public class SwipeLayout extends FrameLayout {

    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Drag threshold; also the most a tap on an open row may move.
     */
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            // Otherwise an open row could no longer be swiped shut.
            close();
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isOpen() {
        return open;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int actionWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    /**
     * Shows the actions (the surface slides left by their width).
     */
    public void open() {
        // Without a laid-out action layer (width 0), the row stays closed.
        if (!swipeEnabled || surface() == null || actionWidth() == 0) {
            return;
        }
        open = true;
        surface().animate().translationX(-actionWidth()).setDuration(150).start();
    }

    public void close() {
        open = false;
        if (surface() != null) {
            // Cancel first, or a running open animation would move the surface back after the
            // reset.
            surface().animate().cancel();
            surface().setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A horizontal move that passes the slop and exceeds the vertical one takes the
                // gesture; other moves stay with the scrolling parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent list from taking the gesture back mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || surface() == null) {
            return super.onTouchEvent(event);
        }
        // Drags start where the surface rests: 0 when closed, -actionWidth when open.
        float start = open ? -actionWidth() : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to [-actionWidth, 0]. With width 200, an open row and the finger 50 px
                // to the right, the surface moves to -200 + 50 = -150.
                float x = Math.max(-actionWidth(), Math.min(0, start + event.getX() - downX));
                surface().setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && open
                        && Math.abs(event.getX() - downX) <= touchSlop;
                // -150 is past half of 200, so the row opens again. A cancel never counts as a
                // tap.
                if (!tap && -surface().getTranslationX() > actionWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
