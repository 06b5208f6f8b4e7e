/*
 * Decides where the app goes at launch. onCreate first drops a repeat launch that only brought the
 * running app to the front; routeOnLaunch then takes one of three paths. A stored token or
 * Iterable session logs in with the partner id, no saved login loads a guest user, and otherwise
 * the saved login is retried. The presenters report back through onLoginSuccess, onLoginError,
 * onUserLoaded and onUserFailed, which end on the welcome or home screen; a login error falls back
 * to the guest path. onStart turns push extras into pendingIntent and the static pendingLink,
 * which buildHomeIntent and getPendingLink pass on.
 */
package com.dorrara.dorrara.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.presenter.AuthPresenter;
import com.dorrara.core.mvp.presenter.RegistrationPresenter;
import com.dorrara.core.mvp.view.SessionView;
import com.dorrara.core.mvp.view.UserView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.manager.AppLinkHelper;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.dorrara.dorrara.common.manager.IterableManager;
import com.dorrara.dorrara.common.manager.NetReachability;
import com.dorrara.dorrara.common.manager.NotificationManager;
import com.dorrara.dorrara.common.task.AppInitTask;
import com.dorrara.dorrara.common.task.ConfigSyncTask;
import com.dorrara.dorrara.common.task.LoginCheckTask;
import com.dorrara.dorrara.common.task.UserDataTask;
import com.dorrara.dorrara.common.task.UserSyncTask;
import com.dorrara.dorrara.plus.ForegroundPlusAction;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.TaskExecutor;

public class SplashActivity extends Activity implements SessionView, UserView {

    /**
     * Both presenters are created lazily by their getters and released in onDestroy.
     */
    private AuthPresenter loginPresenter;
    private RegistrationPresenter registrationPresenter;
    private Intent pendingIntent;
    /**
     * Static, so the home screen can read it after this activity has finished; the first
     * getPendingLink call clears it.
     */
    private static String pendingLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            boolean isAppLink = AppLinkHelper.hasAppLinkData(launchIntent) || hasPendingDeepLink();
            boolean hasLaunchExtras = getLaunchExtras() != null;
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the system brings an existing task
            // forward instead of starting a new one.
            boolean isTaskRootIntent = (launchIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
            // Launched again from the launcher while the app is already running
            if (!isAppLink && !hasLaunchExtras && isTaskRootIntent) {
                finish();
                return;
            }
        }

        routeOnLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        processPushNotification();
        scheduleStartupTasks();
    }

    /**
     * The presenters are released and set to null, and the reachability monitor is stopped along
     * with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetReachability.getInstance().stop();
        if (loginPresenter != null) {
            loginPresenter.release();
            loginPresenter = null;
        }
        if (registrationPresenter != null) {
            registrationPresenter.release();
            registrationPresenter = null;
        }
    }

    /**
     * AppStateManager is set up before any path, so it is ready when onLoginSuccess asks
     * shouldShowWelcome.
     */
    private void routeOnLaunch() {
        AppStateManager.initialize(ApplicationHolder.getInstance().getApplication());

        if (hasStoredSession()) {
            loginWithPartnerId();
            return;
        }

        // On the guest path, services start before the user loads; on the login paths they start
        // in the callbacks.
        if (!UserSession.hasSavedLogin()) {
            initializeServices();
            loginAsGuest();
            return;
        }

        autoLogin();
    }

    /**
     * A pending push deep link is the starting point, app link data on the launch intent replaces
     * it, and with neither an empty intent is used. setClass then points the result at
     * HomeActivity, overriding any component the push intent carried. NEW_TASK together with
     * CLEAR_TASK empties the task, so back from home does not return to the splash screen.
     */
    private Intent buildHomeIntent() {
        final Intent launchIntent = getIntent();
        Intent homeIntent = hasPendingDeepLink() ? pendingIntent : null;

        if (AppLinkHelper.hasAppLinkData(launchIntent)) {
            try {
                homeIntent = new Intent();
                homeIntent.setData(launchIntent.getData());
                homeIntent.setAction(Intent.ACTION_VIEW);
            } catch (IllegalArgumentException e) {
                Logger.t("SplashActivity").d((Object) "AppLinkHelper.getAppLinkData -> IllegalArgumentException");
            }
        }

        if (homeIntent == null) {
            homeIntent = new Intent();
        }

        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.setClass(this, HomeActivity.class);
        return homeIntent;
    }

    /**
     * Checks the access token, then the refresh token, then, only when the Iterable feature flag
     * is on, stored Iterable credentials. The first match returns, so the Iterable restore below
     * runs only when both tokens are blank.
     */
    private boolean hasStoredSession() {
        if (StringUtils.isNotBlank(UserSession.getToken().access_token)) {
            return true;
        }
        if (StringUtils.isNotBlank(UserSession.getToken().refresh_token)) {
            return true;
        }
        // Returning true here also changes state: the Iterable session is restored and marked in
        // UserSession.
        if (ResourceUtils.getBoolean(R.bool.features_iterable_enabled) && IterableManager.hasCredentials(IterableManager.getInstance().getCredentials(this))) {
            IterableManager.getInstance().restoreSession();
            UserSession.setSessionRestored(true);
            return true;
        }
        return false;
    }

    private void autoLogin() {
        getLoginPresenter().login();
    }

    private void loginWithPartnerId() {
        getLoginPresenter().login(ResourceUtils.getString(R.string.partnerid));
    }

    private void loginAsGuest() {
        getRegistrationPresenter().loadUser(ResourceUtils.getString(R.string.partnerid));
    }

    private void startHomeActivity() {
        startActivity(buildHomeIntent());
        finish();
    }

    private void startWelcomeActivity() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    /**
     * Core tasks run for every user; the login-check and user-data tasks run only when the session
     * is not anonymous.
     */
    private void initializeServices() {
        scheduleCoreTasks();
        if (!UserSession.isAnonymous()) {
            scheduleLoginTasks();
        }
    }

    /**
     * Queued on each onStart, so config sync repeats whenever the screen becomes visible again.
     */
    private void scheduleStartupTasks() {
        TaskExecutor.getInstance().execute(new ConfigSyncTask(this));
    }

    private void scheduleCoreTasks() {
        TaskExecutor.getInstance().execute(new AppInitTask(this));
        if (ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
            TaskExecutor.getInstance().execute(new ForegroundPlusAction(this));
        }
    }

    private void scheduleUserSync(User user) {
        TaskExecutor.getInstance().execute(new UserSyncTask(this, user));
    }

    private void scheduleLoginTasks() {
        TaskExecutor.getInstance().execute(new LoginCheckTask(this));
        TaskExecutor.getInstance().execute(new UserDataTask(this));
    }

    private boolean hasPendingDeepLink() {
        return pendingIntent != null && pendingIntent.getData() != null;
    }

    /**
     * Extras held by IterableManager take priority over the launch intent's own; the result may be
     * null.
     */
    private Bundle getLaunchExtras() {
        return IterableManager.getInstance().getPendingExtras() != null ? IterableManager.getInstance().getPendingExtras() : getIntent().getExtras();
    }

    /**
     * Null or empty extras are skipped. An intent counts as a deep link only when it has data;
     * then the link is saved for getPendingLink and the push open is tracked.
     */
    private void processPushNotification() {
        Bundle extras = getLaunchExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        pendingIntent = NotificationManager.fromBundle(extras);
        if (hasPendingDeepLink()) {
            pendingLink = pendingIntent.getDataString();
            trackPushOpen(extras);
        }
    }

    private void trackPushOpen(Bundle extras) {
        Analytics.getInstance().logPushOpened(extras);
        AppEventsLogger.newLogger(this).logPushNotificationOpen(extras, getIntent().getAction());
    }

    /**
     * The deep link of the push that opened the app, handed to the home screen once.
     */
    public static String getPendingLink() {
        // Reading clears the field, so a second call returns null until another push sets it
        // again.
        String link = pendingLink;
        pendingLink = null;
        return link;
    }

    /**
     * The x_id extra, the current time in milliseconds as a string, means the intent always
     * carries extras. As a result getLaunchExtras is non-null, and onCreate does not take its
     * early finish even when the task is brought to the front.
     */
    public static Intent createIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("x_id", String.valueOf(System.currentTimeMillis()));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * The login is saved first and services are started; the welcome screen opens only when
     * AppStateManager asks for it, otherwise the home screen opens.
     */
    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        UserSession.saveLogin(loginResponse);
        initializeServices();
        if (AppStateManager.shouldShowWelcome(getApplicationContext())) {
            startWelcomeActivity();
        } else {
            startHomeActivity();
        }
    }

    @Override
    public void onLoginError(LoginResponse loginResponse) {
        // The failed response is still saved, then services start and a guest user is loaded
        // instead.
        UserSession.saveLogin(loginResponse);
        initializeServices();
        loginAsGuest();
    }

    @Override
    public void onUserLoaded(User user) {
        // The user sync is queued before the home screen opens, so it does not wait for this
        // activity.
        scheduleUserSync(user);
        startHomeActivity();
    }

    @Override
    public void onUserFailed() {
        // The home screen opens even when no user could be loaded.
        startHomeActivity();
    }

    private AuthPresenter getLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new AuthPresenter(RetrofitServiceFactory.create(RxUserAPI.class), this);
        }
        return loginPresenter;
    }

    private RegistrationPresenter getRegistrationPresenter() {
        if (registrationPresenter == null) {
            registrationPresenter = new RegistrationPresenter(RetrofitServiceFactory.create(RxUserAPI.class), this);
        }
        return registrationPresenter;
    }
}
