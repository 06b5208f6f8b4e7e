/*
 * Two stateless conversions through TypedValue.applyDimension and the context's display metrics;
 * neither result is rounded.
 */
package com.dorrara.core.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels for the device's screen.
 */
public class DisplayUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Scaled pixels also follow the user's font-size setting.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
