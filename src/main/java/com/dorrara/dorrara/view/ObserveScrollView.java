/*
 * A NestedScrollView that, after each scroll change, tells one registered listener whether the
 * content now ends exactly at the bottom of the visible area.
 */
package com.dorrara.dorrara.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class ObserveScrollView extends NestedScrollView {

    public interface ScrollChangeListener {
        void onScrollChanged(boolean isScrollToBottom);
    }

    private ScrollChangeListener listener = null;

    public void setScrollViewListener(ScrollChangeListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // The last child is taken as the scrolled content. Example: content bottom 2000, view
        // height 800 and scrollY 1200 give diff 0, so true; scrollY 1100 gives 100, so false.
        View contentView = getChildAt(getChildCount() - 1);
        // Zero means the bottom of the content is exactly at the bottom of the visible area
        int diff = (contentView.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            listener.onScrollChanged(true);
        } else {
            listener.onScrollChanged(false);
        }
    }
}
