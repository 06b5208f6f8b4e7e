package com.dorrara.dorrara.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap within half a second, so a double tap acts once.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime does not jump with wall-clock changes, so the interval stays true.
        long now = SystemClock.elapsedRealtime();
        // A zero lastClick means no earlier tap, so the first always acts. Ignored taps keep the
        // old time: taps at 0, 300 and 600 ms act at 0 and 600.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
