package com.dorrara.dorrara.oven;

import android.support.v4.app.Fragment;

/**
 * Base of the oven-control fragments: each reports to its host through the FragmentCallback.
 */
public class BaseOvenFragment extends Fragment {

    /**
     * Not saved with the fragment. After the system recreates it, this stays null until it is set
     * again.
     */
    protected FragmentCallback callback;
    protected int recipeId;

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }
}
