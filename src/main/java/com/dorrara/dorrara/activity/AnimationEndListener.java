package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an enter animation of the feed screen: the animated view stays shown once it has played
 * (unless the screen is closing).
 */
class AnimationEndListener extends com.dorrara.dorrara.view.listener.AnimationEndListener {

    private final Activity activity;
    private final View view;

    AnimationEndListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // On a closing screen the view keeps its visibility.
        if (!activity.isFinishing()) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
