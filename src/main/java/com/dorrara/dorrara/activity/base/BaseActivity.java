package com.dorrara.dorrara.activity.base;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorrara.core.customview.FixedTextureVideoView;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.util.ResourceUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Base of the app's screens: the page name they report, a progress spinner over the content,
 * errors to the log, the landing video as a background, and Google sign-in (the account comes
 * back in onGoogleSignedIn). Members the screens share go here.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code for the sign-in intent. onActivityResult treats any result with this code as a
     * sign-in answer, so screens must use other codes.
     */
    protected static final int REQUEST_GOOGLE_SIGN_IN = 9001;

    private GoogleSignInClient googleSignInClient;
    /**
     * Created by startProgress on first use. stopProgress hides it but never removes it.
     */
    private View progressView;

    /**
     * The page name a screen sets when it binds its layout.
     */
    protected String screenName;

    /**
     * The page name the profile and list screens set when they bind their layout.
     */
    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindLayout runs before initViews, so the views exist by the time initViews looks them
        // up.
        bindLayout();
        initViews();
    }

    /**
     * Sets the screen's content view and binds its views; onCreate calls it first.
     */
    protected void bindLayout() {
    }

    /**
     * The name analytics know the screen by.
     */
    protected String getAnalyticsName() {
        // A screen that set no screenName is known by its class's simple name.
        return screenName != null ? screenName : getClass().getSimpleName();
    }

    /**
     * The top bar: its back text (topBarLeftText) closes the screen.
     */
    protected void initToolbar() {
        View back = findViewById(R.id.topBarLeftText);
        // Layouts without the back text are left as they are.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The page name analytics and logs know the screen by.
     */
    protected String getPageName() {
        return getScreenName();
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected void logError(String message) {
        AppLogger.getInstance().log(Log.ERROR, getClass().getSimpleName(), message);
    }

    /**
     * Shows a spinner over the screen's content.
     */
    protected void startProgress() {
        if (progressView == null) {
            // The spinner is added to the window's content frame, on top of the layout.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content == null) {
                // With no content frame nothing is shown, and progressView stays null, so the next
                // call tries again.
                return;
            }
            progressView = new ProgressBar(this);
            content.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressView.setVisibility(View.VISIBLE);
        // The spinner is brought to the front each time, because views added after it would draw
        // over it.
        progressView.bringToFront();
    }

    protected void stopProgress() {
        if (progressView != null) {
            // Hidden, not removed, so the same view is shown again next time.
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The older screens' names for startProgress and stopProgress; public for their listeners.
     */
    public void showProgress() {
        startProgress();
    }

    public void hideProgress() {
        stopProgress();
    }

    protected boolean isInProgress() {
        // False before the first startProgress.
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    /**
     * Back to the idle screen after a request: no spinner.
     */
    protected void resetLoadingState() {
        stopProgress();
    }

    /**
     * Removes the error marks of the screen's text fields.
     */
    protected void clearErrors() {
        // Walks the whole view tree under the window's content frame.
        clearErrors(findViewById(android.R.id.content));
    }

    private static void clearErrors(View view) {
        // A null view matches neither branch, so a missing content frame clears nothing.
        if (view instanceof EditText) {
            ((EditText) view).setError(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearErrors(group.getChildAt(i));
            }
        }
    }

    /**
     * Plays the landing video, looping, in the layout's "video" view. A layout without one, a
     * device that cannot play it, or a playback error leaves the still background behind it.
     */
    protected void startBackgroundVideo() {
        View view = findViewById(R.id.video);
        // A missing view fails the instanceof check too, since null is no instance.
        if (!(view instanceof FixedTextureVideoView) || !ResourceUtils.isVideoSupported()) {
            return;
        }
        final FixedTextureVideoView videoView = (FixedTextureVideoView) view;
        // Made visible only once playback is about to be tried; an error sets it back to GONE.
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.setVisibility(View.GONE);
                // true reports the error as handled by this listener.
                return true;
            }
        });
        // An android.resource URI of the form package/resource-id addresses the raw video by its
        // id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.landing_video));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion is what makes the video loop.
                videoView.start();
            }
        });
        videoView.start();
    }

    /**
     * The OAuth web client id of the app's server, for Google tokens meant for it.
     */
    public static String getServerClientId() {
        return ResourceUtils.getString(R.string.default_web_client_id);
    }

    protected void prepareGoogleSignIn() {
        // Asks for the email on top of the default sign-in.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
    }

    /**
     * Opens Google's account picker; the answer arrives in onGoogleSignedIn.
     */
    protected void connectToGooglePlus() {
        // The client is built on first use, so screens that never sign in do not create one.
        if (googleSignInClient == null) {
            prepareGoogleSignIn();
        }
        startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    /**
     * The Google account the user picked.
     */
    protected void onGoogleSignedIn(GoogleSignInAccount account) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the screens that override this.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, so
                // onGoogleSignedIn only receives an account.
                onGoogleSignedIn(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                logError("Google sign-in failed, status " + e.getStatusCode());
                // Stops any spinner started before the picker opened; on success, stopping it is
                // left to onGoogleSignedIn.
                stopProgress();
            }
        }
    }

    /**
     * Sets up the screen's views after bindLayout; onCreate calls it.
     */
    protected void initViews() {
    }

    /**
     * The views most screens share: the top bar's back.
     */
    protected void initCommonViews() {
        initToolbar();
    }

    protected void initTopBar() {
        initToolbar();
    }

    /**
     * The page tag logs and analytics use: the page name the screen set, else its name.
     */
    protected String getPageTag() {
        // A pageName the screen has set takes priority over getPageName.
        return pageName != null ? pageName : getPageName();
    }

    /**
     * The profile icon of a screen's bar (android:onClick); screens that show it say what it does.
     */
    public void onProfileClick(View view) {
    }

    /**
     * The back arrow of the navigation bars (android:onClick="onBackClick").
     */
    public void onBackClick(View view) {
        onBackPressed();
    }
}
