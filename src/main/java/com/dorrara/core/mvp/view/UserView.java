package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.user.User;

/**
 * Told how loading the user ended.
 */
public interface UserView {

    /**
     * onUserFailed is told instead when the user could not be loaded.
     */
    void onUserLoaded(User user);

    void onUserFailed();
}
