package com.dorrara.core.mvp.view;

/**
 * Told whether the user still has to go through onboarding.
 */
public interface OnBoardingView {

    /**
     * true means onboarding still has to be shown.
     */
    void setNewUser(boolean isNewUser);

    void onPagesLoaded();
}
