/*
 * Asks the server for the user behind the current login, passing the partner id. On success it
 * hands that user to UserSyncTask on the same thread.
 */
package com.dorrara.dorrara.common.task;

import android.content.Context;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.AppLogger;

/**
 * Checks the saved login against the server by loading its user, and keeps the user (UserSyncTask).
 */
public class LoginCheckTask implements Runnable {

    private final Context context;

    public LoginCheckTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            User user = RetrofitServiceFactory.create(RxUserAPI.class).getUserDetail(context.getString(R.string.partnerid)).blockingFirst();
            // Runs the sync directly, so the session holds the new user before run returns.
            new UserSyncTask(context, user).run();
        } catch (RuntimeException e) {
            // A failed request is only logged, and nothing saved changes.
            AppLogger.getInstance().log("LoginCheckTask", "login not confirmed: " + e);
        }
    }
}
