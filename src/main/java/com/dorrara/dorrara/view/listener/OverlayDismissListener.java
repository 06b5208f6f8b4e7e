package com.dorrara.dorrara.view.listener;

import android.view.View;

/**
 * Set on the dark shade of an overlay (a tip, a tutorial step): it takes the taps so they do not
 * reach the screen beneath, and does nothing with them.
 */
public class OverlayDismissListener implements View.OnClickListener {

    /**
     * Having a click listener makes the view clickable, so it consumes the taps itself.
     */
    @Override
    public void onClick(View v) {
    }
}
