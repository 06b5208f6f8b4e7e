package com.dorrara.dorrara.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a tappable view: the view fades while a finger is on it and comes back when
 * it lifts or leaves. The touch is not consumed, so clicks still arrive.
 */
public class TouchFeedbackListener implements View.OnTouchListener {

    /** The lighter press of the recipe editor's tab icons. */
    public static final String EFFECT_RECIPE_ICON_TAB = "recipeIconTab";

    /**
     * Empty means the default fade.
     */
    private String effectName = "";

    /** Picks a named press effect; an unknown name keeps the default fade. */
    public void setEffectName(String effectName) {
        this.effectName = effectName == null ? "" : effectName;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A recipe tab icon dims to 70% opacity; every other view dims to 50%.
                view.setAlpha(EFFECT_RECIPE_ICON_TAB.equals(effectName) ? 0.7f : 0.5f);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL too, or a touch taken over by a scrolling parent would leave the view dimmed.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
        // false leaves the event to the view's own handling, so clicks still fire.
        return false;
    }
}
