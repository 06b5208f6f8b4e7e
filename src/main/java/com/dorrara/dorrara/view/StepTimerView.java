package com.dorrara.dorrara.view;

import android.view.View;

import com.dorrara.core.customview.StepCircleTimer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.utils.TimeUtil;

/**
 * Drives the circular timer in a step timer view (element_step_timer): counts the duration
 * (milliseconds) down once started, showing the time left, and calls back when it is up.
 */
public class StepTimerView {

    public interface StepTimerCallback {
        void onFinished();
    }

    private final StepCircleTimer timer;

    public StepTimerView(View host, long duration, final StepTimerCallback callback) {
        timer = (StepCircleTimer) host.findViewById(R.id.stepTimerView);
        // Milliseconds, e.g. TimeUtil.roundMillis of a step's seconds.
        timer.setTimeMillis(duration);
        timer.setListener(new StepCircleTimer.TimerListener() {
            @Override
            public void onTick(long remainTime, float progress) {
                // Rounded up to whole seconds, so the display reads 00:00 only when the time is
                // up.
                timer.setText(TimeUtil.formatTime(remainTime));
            }

            @Override
            public void onFinish() {
                // With a null callback the timer just stops at zero.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void start() {
        timer.start();
    }

    /**
     * Stops the countdown for good (the screen is closing).
     */
    public void release() {
        timer.stop();
        // Dropping the listener keeps a late tick or finish from reaching a screen that is
        // closing.
        timer.setListener(null);
    }
}
