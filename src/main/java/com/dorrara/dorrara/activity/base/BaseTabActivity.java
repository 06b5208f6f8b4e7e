package com.dorrara.dorrara.activity.base;

import android.view.View;

/**
 * A React Native screen with a native tab bar that its JavaScript can show and hide.
 */
public abstract class BaseTabActivity extends BaseReactActivity {

    /**
     * Null until the subclass sets it; until then show and hide do nothing.
     */
    protected View tabBar;

    public void showTabbar() {
        if (tabBar != null) {
            tabBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTabbar() {
        if (tabBar != null) {
            // GONE also gives up the bar's layout space.
            tabBar.setVisibility(View.GONE);
        }
    }
}
