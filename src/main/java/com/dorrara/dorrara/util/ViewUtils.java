package com.dorrara.dorrara.util;

import android.widget.TextView;

/**
 * Small view helpers that tolerate missing views and values.
 */
public class ViewUtils {

    /**
     * Sets the text of a view that may be absent; a null text clears it.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : text);
    }
}
