package com.dorrara.dorrara.view.listener;

import android.view.animation.Animation;

/**
 * An AnimationListener whose callbacks do nothing, so a caller overrides only the ones it needs
 * (mostly the end of the animation).
 */
public class AnimationEndListener implements Animation.AnimationListener {

    /**
     * All three bodies are empty, so an override needs no super call.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
