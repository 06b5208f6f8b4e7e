/*
 * Walks a view tree depth-first from the given root and appends each matching RelativeLayout to
 * the list the caller passed in, which it keeps and fills directly.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Collects the day rows of a week view: every RelativeLayout tagged with the given tag, in layout
 * order.
 */
class WeekDayViewCollector {

    private final Activity activity;
    private final List<RelativeLayout> dayViews;

    WeekDayViewCollector(Activity activity, List<RelativeLayout> dayViews) {
        this.activity = activity;
        this.dayViews = dayViews;
    }

    void collect(View view, String tag) {
        if (view instanceof RelativeLayout && tag.equals(view.getTag())) {
            dayViews.add((RelativeLayout) view);
            // A match's children are not searched, so a tagged row nested inside another tagged
            // row is not collected.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tag);
            }
        }
    }
}
