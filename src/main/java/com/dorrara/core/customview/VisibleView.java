/*
 * A LinearLayout that tells a listener whenever a touch passes through it while the view is fully
 * shown on screen. It checks visibility on every touch and does not track changes.
 */
package com.dorrara.core.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class VisibleView extends LinearLayout {
    public VisibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isPartiallyHidden() {
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, which counts as
        // hidden. Otherwise the view counts as hidden if the visible rectangle is narrower or
        // shorter than the measured size.
        boolean isVisible = this.getGlobalVisibleRect(r);
        return isVisible && (r.width() < this.getMeasuredWidth() || r.height() < this.getMeasuredHeight()) || !isVisible;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged();
    }

    OnVisibilityChangedListener listener;

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener runs on every intercepted event while the view is fully shown, not only
        // when visibility changes. The event is then passed to super, so touch handling stays as
        // it was.
        if (listener != null) {
            if (!isPartiallyHidden())
                listener.onVisibilityChanged();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
