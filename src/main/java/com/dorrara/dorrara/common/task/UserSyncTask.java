package com.dorrara.dorrara.common.task;

import android.content.Context;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.profile.ProfileManager;

/**
 * Keeps the loaded user's id in the session, and the user where the session's current user is read
 * (ProfileManager).
 */
public class UserSyncTask implements Runnable {

    private final User user;

    /**
     * The context is not kept.
     */
    public UserSyncTask(Context context, User user) {
        this.user = user;
    }

    @Override
    public void run() {
        // user must not be null, since both calls read from it.
        UserSession.setUserId(user.getId());
        ProfileManager.getInstance().saveUser(user);
    }
}
