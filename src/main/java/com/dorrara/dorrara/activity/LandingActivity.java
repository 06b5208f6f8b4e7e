/*
 * Runs the landing screen, which offers several ways in: email sign-up, Google, Facebook, login
 * with an existing account, and a partner "skip" sign-up. Facebook and Google logins end in
 * loginPresenter.loginWithThirdParty with a prefixed user id. The presenter's answers come back as
 * onLoginSuccess, onNeedRegister or onLoginFailure. The skip path answers through onAuthSuccess or
 * onAuthFailure. isLoginInProgress is shared by both third-party paths so a second login is not
 * started while one runs. onActivityResult chains request codes 20001, 1 and 20002, and each
 * success path ends in finishWithResult.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.internal.ServerProtocol;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.customview.FixedTextureVideoView;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.mvp.presenter.PartnerSignUpPresenter;
import com.dorrara.core.mvp.view.UserResultListener;
import com.dorrara.core.event.UpdateLanding;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.task.GooglePlusTokenTask;
import com.dorrara.dorrara.common.manager.AppInitializer;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

public class LandingActivity extends BaseActivity implements UserResultListener, LoginPresenter.LoginView {

    @BindView(R.id.video) public FixedTextureVideoView bgVideoView;
    @BindView(R.id.backgroundImage) public ImageView videoBackgroundIv;
    @BindView(R.id.video_container) public FrameLayout videoContainer;

    @BindView(R.id.rl_landing_all_view) public RelativeLayout allViewRl;
    @BindView(R.id.rl_landing_content) public RelativeLayout landingContentView;
    @BindView(R.id.pb_landing_logining) public ProgressBar loginPb;
    @BindView(R.id.iv_landing_background) public ImageView backgroundIv;
    @BindView(R.id.tv_landing_skip) public View skipView;

    /**
     * Sends the partner sign-up for the skip button, and its requests are cancelled in onStop. It
     * gets this activity as its callback target.
     */
    private PartnerSignUpPresenter skipSignUpPresenter;
    /**
     * Set true when a Facebook or Google login starts, or when a registration returns with 20002.
     * Cleared by onResume, onNeedRegister and onLoginFailure.
     */
    private boolean isLoginInProgress = false;

    protected LoginPresenter loginPresenter;
    /**
     * Stays null until the first Facebook click. Once created, onActivityResult forwards every
     * result to it.
     */
    protected CallbackManager facebookCallbackManager;

    /**
     * Read from the "JumpToMain" extra; when true, finishWithResult also asks AppRestarter to
     * restart towards "HomeActivity".
     */
    private boolean jumpToMain = false;

    /**
     * Set only when a registration started from onNeedRegister returns RESULT_OK. It makes
     * onLoginSuccess report the login to Analytics.
     */
    private boolean registeringFromLanding = false;
    protected int pendingState = 0;

    /**
     * The push this screen was opened from, kept for the next screen (getPendingNotification).
     */
    private static String pendingNotification;

    /**
     * Opens the landing screen from a push; the push's JSON rides in extra "notification".
     */
    public static Intent createIntent(Context context, String notificationJson) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.putExtra("notification", notificationJson);
        return intent;
    }

    /**
     * The push the landing screen was opened from, handed out once; null when there is none.
     */
    public static String getPendingNotification() {
        // The field is static, so the value outlives this activity instance. Reading it clears it,
        // so a second call returns null until onCreate stores a new push.
        String notification = pendingNotification;
        pendingNotification = null;
        return notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, so the @BindView fields that
        // setupBackground and showContent use are found.
        DataBindingUtil.setContentView(this, R.layout.activity_landing);
        ButterKnife.bind(this);

        Analytics.getInstance().trackPageEvent(getPageName(), "sign_up");

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.jumpToMain = getIntent().getBooleanExtra("JumpToMain", false);
        // The stored push is replaced only when the extra is present; without it, an earlier
        // unread value stays.
        if (getIntent().hasExtra("notification")) {
            pendingNotification = getIntent().getStringExtra("notification");
        }

        this.loginPresenter = new LoginPresenter(this);

        // This activity is passed as the listener, so the skip request's outcome lands in
        // onAuthSuccess or onAuthFailure.
        this.skipSignUpPresenter = new PartnerSignUpPresenter(RetrofitServiceFactory.create(RxUserAPI.class),
                this);

        // The background is chosen before the content is shown, so the views start in their final
        // visibility.
        setupBackground();

        showContent();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (this.skipSignUpPresenter != null) {
            // Cancelled on stop so a partner request still in flight does not call back into a
            // screen that is no longer visible.
            this.skipSignUpPresenter.cancelRequests();
        }
    }

    private void showContent() {
        // This undoes showLoginProgress: the spinner goes away and the whole content view returns.
        this.loginPb.setVisibility(View.GONE);
        this.allViewRl.setVisibility(View.VISIBLE);

        //when network is not available, hide the skip button
        if (!NetworkUtil.isNetworkAvailable(this)) {
            this.skipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return "authentication";
    }

    /**
     * Chooses the landing background from the video flag and device support.
     */
    protected void setupBackground() {
        // Each of the four combinations of flag and support calls exactly one method. For example,
        // a flag of true with no video support calls showBackgroundImage. In this class, every
        // method except showBackgroundVideo sets the same visibility, but all are protected and
        // can be overridden one by one.
        boolean showVideo = ResourceUtils.getBoolean(R.bool.show_landing_video_background);
        boolean videoSupported = ResourceUtils.isVideoSupported();

        if (showVideo && videoSupported) {
            showBackgroundVideo();
        }

        if (!showVideo && videoSupported) {
            showStaticBackground();
        }

        if (showVideo && !videoSupported) {
            showBackgroundImage();
        }

        if (!showVideo && !videoSupported) {
            showFallbackBackground();
        }
    }

    /**
     * show bg as Image
     */
    protected void showBackgroundImage() {
        videoContainer.setVisibility(View.GONE);
        backgroundIv.setVisibility(View.VISIBLE);
    }

    /**
     * show background video
     */
    protected void showBackgroundVideo() {
        backgroundIv.setVisibility(View.GONE);

        // The full display size from the system resources is used, and setFixedSize forces the
        // video surface to it.
        final int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        final int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        videoContainer.setVisibility(View.VISIBLE);
        // The video is played from an android.resource URI built from the package name and a
        // numeric resource id.
        bgVideoView.setVideoURI(
                Uri.parse("android.resource://" + getPackageName() + "/2131689488"));
        bgVideoView.setFixedSize(width, height);
        bgVideoView.invalidate();

        // The placeholder image is loaded after the first layout pass. The listener removes itself
        // on that first call, so the image is loaded once.
        videoBackgroundIv.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoBackgroundIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ImageLoader.getInstance()
                                .load(R.drawable.background_landing, videoBackgroundIv);
                    }
                });

        // Restarting on completion keeps the background video looping.
        bgVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                bgVideoView.start();
            }
        });

        // On a playback error the video is hidden and the placeholder image shown. Returning true
        // marks the error as handled, so VideoView shows no error dialog of its own.
        bgVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                bgVideoView.setVisibility(View.GONE);
                videoBackgroundIv.setVisibility(View.VISIBLE);
                return true;
            }
        });

        bgVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bgVideoView.start();

                // The info listener is attached only once the video is prepared. The placeholder
                // stays visible until the first video frame renders, so the screen never goes
                // blank between image and video.
                bgVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoBackgroundIv.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });
    }

    protected void showFallbackBackground() {
        videoContainer.setVisibility(View.GONE);
        backgroundIv.setVisibility(View.VISIBLE);

    }

    protected void showStaticBackground() {
        videoContainer.setVisibility(View.GONE);
        backgroundIv.setVisibility(View.VISIBLE);
    }

    /**************************************
     *
     * Sign up actions
     *
     **************************************/

    @OnClick(R.id.tv_landing_signup)
    public void signUpWithEmail() {
        // Email sign-up first opens the privacy policy under request code 20001. Accepting it
        // leads onActivityResult to open SignupActivity.
        openPrivacyPolicy();
    }

    @OnClick(R.id.iv_landing_google)
    public void signUpWithGoogle() {
        Analytics.getInstance().trackGoogleSignUp();
        prepareGoogleSignIn();
        // A failure to start Google sign-in is only logged; the screen stays as it is and no
        // progress is shown.
        try {
            connectToGooglePlus();
        } catch (Exception e) {
            logError("LandingActivity [signUpWithGoogle] [connectToGooglePlus()] Exception cause : " + e.getCause()
                    + ", message : " + e.getMessage());
        }
    }

    @OnClick(R.id.iv_landing_facebook)
    public void signUpWithFacebook() {
        Analytics.getInstance().trackFacebookSignUp();
        AppLogger.getInstance().debug("Facebook API version : " + ServerProtocol.getDefaultAPIVersion());
        startFacebookLogin();
    }

    @OnClick(R.id.tv_landing_havaaccount)
    public void loginWithAccount() {
        Analytics.getInstance().trackLoginClick();
        openLogin();
    }

    @OnClick(R.id.tv_landing_skip)
    public void skipSignUp() {
        // Progress hides the whole content view; a failed skip shows it again (onAuthFailure).
        showLoginProgress();
        // The partner id comes from a string resource. The request's outcome arrives in
        // onAuthSuccess or onAuthFailure.
        requestPartnerSignUp();
    }

    @OnClick(R.id.tv_landing_terms)
    public void checkTerm() {
        Intent termS = new Intent(Intent.ACTION_VIEW,
                Uri.parse(ResourceUtils.getString(R.string.link_terms)));
        // Without a matching app, nothing happens, which avoids ActivityNotFoundException.
        if (termS.resolveActivity(getPackageManager()) != null) {
            startActivity(termS);
        }
    }

    @OnClick(R.id.tv_landing_privacy)
    public void checkPrivacy() {
        Intent privacyS = new Intent(Intent.ACTION_VIEW,
                Uri.parse(ResourceUtils.getString(R.string.link_privacy)));
        if (privacyS.resolveActivity(getPackageManager()) != null) {
            startActivity(privacyS);
        }
    }

    private void showLoginProgress() {
        this.loginPb.setVisibility(View.VISIBLE);
        this.allViewRl.setVisibility(View.GONE);
    }

    private void requestPartnerSignUp() {
        skipSignUpPresenter.signUpWithPartner(ResourceUtils.getString(R.string.partnerid));
    }

    private void startFacebookLogin() {
        // A new CallbackManager is made on each click. onActivityResult feeds the current one,
        // which passes the Facebook result to the callback registered below.
        facebookCallbackManager = CallbackManager.Factory.create();
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                logError("LandingActivity [facebookLogin] onCancel");
                stopProgress();
            }

            @Override
            public void onError(FacebookException exception) {
                logError("LandingActivity [facebookLogin] onError -> FacebookException cause : "
                        + exception.getCause() + ", message : " + exception.getMessage());
                ToastUtils.showToast(R.string.facebook_login_failed);
                stopProgress();
            }

            public void handleLoginResult(LoginResult loginResult) {

                if (loginResult == null) {
                    return;
                }
                if (loginResult != null) {
                    Logger.t("LandingActivity").d((Object) ("[facebookLogin] loginResult  UserId = "
                            + loginResult.getAccessToken().getUserId() + "]"));
                }
                // Only a token that has not expired moves on. The progress guard stops a second
                // result from sending a second profile request; the login itself continues in the
                // Graph callback.
                final AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken == null) {
                    logError("LandingActivity [facebookLogin] accessToken == null");
                    return;
                }

                if (!accessToken.isExpired()) {
                    if (!isLoginInProgress) {
                        isLoginInProgress = true;
                        startProgress();
                        String token = accessToken.getToken();
                        if (!StringUtils.isEmpty(token)) {
                            AppLogger.getInstance().debug("LandingActivity The facebook token was received");
                        }

                        requestFacebookProfile(accessToken);
                    }
                } else {
                    AppLogger.getInstance().debug("LandingActivity[facebookLogin] LoginResult accessToken.isExpired()");
                }
                stopProgress();
            }
        });
    }

    private void requestFacebookProfile(final AccessToken accessToken) {
        // The /me request runs asynchronously. A null object shows a toast and ends the flow.
        // Otherwise the id is prefixed, so uid "123" becomes "fb$123", and sent with the token and
        // the code 2, where the Google path sends 3.
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object == null) {
                    logError("LandingActivity GraphRequest.newMeRequest -> object == null");
                    Toast.makeText(LandingActivity.this, getString(R.string.facebook_login_failed), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                AppLogger.getInstance().debug("LandingActivity  The facebook JSONObject is: " + object);

                String uid = StringUtils.getJsonString(object, "id");
                String name = StringUtils.getJsonString(object, "name");
                String email = StringUtils.getJsonString(object, "email");

                // The "picture" field is read as a JSON string and passed to
                // StringUtils.getPictureUrl to get the avatar URL.
                String picJson = StringUtils.getJsonString(object, "picture");
                String avatarUrl = StringUtils.getPictureUrl(picJson);

                String token = accessToken.getToken();
                loginPresenter.loginWithThirdParty("fb$" + uid, email, token, true,
                        2, avatarUrl, name);
            }
        });

        final Bundle parameters = new Bundle();
        // Email and picture are asked for by name through the "fields" parameter, next to id and
        // name.
        parameters.putString("fields", "id, name, picture, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onGoogleSignedIn(GoogleSignInAccount account) {
        // The same guard as the Facebook path. The Google id is prefixed, so "42" becomes "gp$42".
        if (!isLoginInProgress) {
            isLoginInProgress = true;
            startProgress();
            if (account != null) {
                final String id = "gp$" + account.getId();
                final String email = account.getEmail();
                final String displayName = account.getDisplayName();
                // An account without a photo sends an empty avatar URL.
                final String avatarUrl = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                // The task fetches a token for the account's email and the server client id. Only
                // a non-empty token goes on to loginWithThirdParty; an empty one is only logged.
                new GooglePlusTokenTask(this, email, BaseActivity.getServerClientId(), new GooglePlusTokenTask.TokenCallback() {

                    @Override public void onAccessTokenObtained(String token) {
                        if (!StringUtils.isEmpty(token)) {
                            loginPresenter.loginWithThirdParty(id, email, token, true, 3,
                                    avatarUrl, displayName);
                        } else {
                            logError(
                                    "LandingActivity [onGooglePlusConnected] DownloadGooglePlusTokenTask -> onAccessTokenObtained -> token is empty");
                        }
                    }
                }
                ).execute();

            }
        }
    }

    protected void openPrivacyPolicy() {
        Analytics.getInstance().trackEmailSignUp();
        startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), 20001);
    }

    protected void openLogin() {
        // Request code 1 is also used when SignupActivity is opened from onActivityResult. A
        // RESULT_OK for either ends in finishWithResult.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    protected void finishWithResult() {
        // Sets RESULT_OK for the caller, initializes features when the flag is on, restarts
        // towards home when jumpToMain is set, then finishes. Any exception is printed and
        // swallowed, so the activity may stay open.
        try {
            setResult(RESULT_OK);

            if (ResourceUtils.getBoolean(R.bool.features_iterable_enabled)) {
                AppInitializer.getInstance().initializeFeatures();
            }

            if (this.jumpToMain) {
                AppRestarter.getInstance().restart(new WeakReference<Context>(this), "LandingActivity", "HomeActivity");
            }

            finish();

            stopProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        AppLogger.getInstance().log("LandingActivity", "user login Success");

        // True only after the 20002 registration path, so direct logins are not reported here.
        if (this.registeringFromLanding) {
            Analytics.getInstance().trackLogin(user);
        }
        finishWithResult();
    }

    @Override
    public void onNeedRegister() {
        AppLogger.getInstance().log("LandingActivity", "user need register on landing page");

        // The guard is cleared before the privacy screen opens under 20002. A RESULT_OK there
        // makes onActivityResult call refreshLoginState.
        isLoginInProgress = false;
        stopProgress();
        startActivityForResult(new Intent(this, PrivacyPolicyActivity.class), 20002);
    }

    @Override
    public void onLoginFailure(Response response) {
        ToastUtils.showToast(R.string.something_wrong_try_again_later);
        isLoginInProgress = false;
        stopProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears the login guard and hides the progress.
        isLoginInProgress = false;
        stopProgress();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (null != this.bgVideoView) {
            this.bgVideoView = null;
        }

        this.pendingState = 0;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent. The extras read in onCreate are not read again
        // here.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t("LandingActivity").d((Object) ("[onActivityResult] requestCode : " + requestCode
                + " , resultCode : " + resultCode));

        // Facebook gets every result, including cancellations, before the RESULT_OK filter below
        // drops them.
        if (this.facebookCallbackManager != null) {
            this.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Any result other than RESULT_OK leaves the screen as it is for all request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The login or sign-up screen succeeded, so this screen finishes as well.
            case 1:
                setResult(RESULT_OK);
                finishWithResult();
                break;

            // The privacy policy was accepted on the email path, so sign-up opens under code 1.
            case 20001:
                startActivityForResult(new Intent(this, SignupActivity.class), 1);
                break;
            // Registration finished after onNeedRegister. The guard and progress are set again,
            // and the presenter re-checks the login; its answer comes back through onLoginSuccess
            // or onLoginFailure.
            case 20002:
                isLoginInProgress = true;
                startProgress();
                this.registeringFromLanding = true;
                this.loginPresenter.refreshLoginState();
                break;

        }
    }

    /**
     * Posting UpdateLanding anywhere finishes this screen with RESULT_OK. Delivery runs on the
     * main thread, so the views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateLanding event) {
        setResult(RESULT_OK);
        finishWithResult();
    }

    @Override
    public void onAuthSuccess(LoginResponse response) {
        // The login is saved before the screen finishes, so the next screen already has the
        // session.
        UserSession.saveLogin(response);
        finishWithResult();
    }

    @Override
    public void onAuthFailure(LoginResponse response) {
        // The skip failed: the content comes back so the user can try again or sign up.
        showContent();
        ToastUtils.showToast(R.string.something_wrong_try_again_later);
    }
}
