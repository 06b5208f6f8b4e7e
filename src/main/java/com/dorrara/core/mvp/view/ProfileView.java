package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.user.User;

/**
 * A user's profile page: loading, the profile as first shown and as reloaded, and failures.
 */
public interface ProfileView {

    void showLoading();

    void hideLoading();

    void showProfile(User profile);

    /**
     * A reload of a profile already shown, unlike showProfile's first display.
     */
    void onProfileRefreshed(User profile);

    void setUserName(String userName);

    void showError();
}
