package com.dorrara.dorrara.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one overlay (a tip or popup view laid over a screen) the older screens may show; back
 * closes it before it closes the screen.
 */
public class OverlayManager {

    /**
     * Static, so there is at most one overlay app-wide. The view is held until dismiss.
     */
    private static View overlay;

    /** Lays the view over the parent, replacing an overlay already shown. */
    public static void show(ViewGroup parent, View view) {
        // The previous overlay is removed first, so only one is ever attached.
        dismiss();
        parent.addView(view);
        overlay = view;
    }

    public static boolean isShowing() {
        // An overlay that other code detached counts as not showing.
        return overlay != null && overlay.getParent() != null;
    }

    public static void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
