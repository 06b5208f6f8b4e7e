/*
 * Runs the email sign-up screen: the confirm tap validates three fields and then sends a
 * registration through RegistrationPresenter, with this activity set as its listener. After a
 * successful registration response, LoginPresenter logs in right away with the same email and
 * password. The screen closes on sign-up success, either by posting an UpdateLanding event or by
 * setting RESULT_OK. isSubmitting and the progress popup form a busy state: a submit sets it, and
 * each of the four result callbacks and onResume clear it, so a second tap while busy sends
 * nothing. Validation and server errors show as an animated tip line, and other failures show as a
 * toast.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.authorization.RegistrationError;
import com.dorrara.core.bean.response.RegisterResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.event.UpdateLanding;
import com.dorrara.core.mvp.callback.AuthResultListener;
import com.dorrara.core.mvp.presenter.RegistrationPresenter;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.listener.AnimationEndListener;
import com.dorrara.dorrara.view.listener.SimpleTextWatcher;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SignupActivity extends BaseActivity implements AuthResultListener, LoginPresenter.LoginView {


    @BindView(R.id.et_signup_email)
    public EditText emailEditText;

    @BindView(R.id.et_signup_username)
    public EditText usernameEditText;

    @BindView(R.id.et_signup_password)
    public EditText passwordEditText;

    @BindView(R.id.tv_signup_tip)
    public TextView tipTv;

    @BindView(R.id.topBarTitle)
    public TextView titleTv;

    @BindView(R.id.nav_shadow)
    public ImageView shadowIv;

    @BindView(R.id.rl_signup_content)
    public RelativeLayout contentView;

    @BindView(R.id.tv_signup_trigger)
    public TextView triggerTv;

    @BindView(R.id.iv_signup_background)
    public ImageView backgroundIv;

    /**
     * Set just before a registration is sent and cleared by the result callbacks and onResume;
     * while true, further confirm taps do nothing.
     */
    private boolean isSubmitting = false;
    private PopupWindow progressPopup;
    private LoginPresenter sessionHandler;
    private RegistrationPresenter registrationPresenter;
    /**
     * Saved on every confirm tap, before validation, so onRegisterResponse can log in with the
     * credentials of the latest attempt.
     */
    private String submittedEmail;
    private String submittedPassword;

    /**
     * The view binding runs before setupViews touches the bound fields, and the presenter's
     * listener is attached here, before any confirm tap can reach submitRegistration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_signup);
        ButterKnife.bind(this);
        // The layout draws its own background, so the window's drawable is removed to avoid
        // drawing beneath it.
        getWindow().setBackgroundDrawable(null);
        isSubmitting = false;
        Analytics.getInstance().logScreen(getScreenName(), "sign_up_email");
        setupViews();
        sessionHandler = new LoginPresenter(this);
        registrationPresenter = new RegistrationPresenter(RetrofitServiceFactory.create(RxUserAPI.class));
        registrationPresenter.setListener(this);
    }

    /**
     * Clears a busy state left over from before the screen went to the background, so the confirm
     * button works again on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetLoadingState();
        isSubmitting = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the screen, so a registration sent after returning to it still reports.
        if (registrationPresenter != null) {
            registrationPresenter.release();
        }
    }

    @Override
    protected String getScreenName() {
        return "authentication";
    }

    private void setupViews() {
        ViewUtils.setText(titleTv, ResourceUtils.getString(R.string.sign_up));
        shadowIv.setVisibility(View.GONE);

        // Only phones with the resource flag on get the video background; tablets, and phones with
        // the flag off, get the static image.
        if (ResourceUtils.isTablet() == false && ResourceUtils.getBoolean(R.bool.show_landing_video_background) == true) {
            showVideoBackground();
        } else {
            showBackground();
        }
        setupTextWatchers();
    }

    protected void showBackground() {
        backgroundIv.setVisibility(View.VISIBLE);
    }

    protected void showVideoBackground() {
        backgroundIv.setVisibility(View.GONE);
        startBackgroundVideo();
    }

    /**
     * Each flag turns true on the first change to its field and is never set back to false.
     */
    boolean emailEdited = false;
    boolean usernameEdited = false;
    boolean passwordEdited = false;

    protected void setupTextWatchers() {
        emailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (emailEdited == false) {
                    emailEdited = true;
                }
            }
        });
        usernameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (usernameEdited == false) {
                    usernameEdited = true;
                }
            }
        });
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (passwordEdited == false) {
                    passwordEdited = true;
                }
            }
        });
    }

    @OnClick(R.id.tv_signup_trigger)
    public void triggerPassword() {
        // With no label text, there is nothing to compare, so the tap is ignored.
        if (triggerTv.getText() == null) {
            return;
        }
        // The label names the action to take. If it reads the "on" text (case-insensitive), the
        // password is revealed and the label switches to the "off" text; any other label hides the
        // password and restores the "on" text.
        if (ResourceUtils.getString(R.string.password_trigger_on).equalsIgnoreCase(triggerTv.getText().toString())) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            triggerTv.setText(ResourceUtils.getString(R.string.password_trigger_off));
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            triggerTv.setText(ResourceUtils.getString(R.string.password_trigger_on));
        }
    }

    @OnClick(R.id.tv_landing_terms)
    public void checkTerm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResourceUtils.getString(R.string.link_terms)));
        // resolveActivity returns null when no installed app can open the link; starting it anyway
        // would throw ActivityNotFoundException, so the tap is silently ignored.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_landing_privacy)
    public void checkPrivacy() {
        // Same guard as the terms link: with no app to handle the privacy URL, nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ResourceUtils.getString(R.string.link_privacy)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    @OnClick(R.id.tv_signup_login)
    public void alreadyLogin() {
        goToLogin();
    }

    /**
     * finish() removes the sign-up screen, so pressing back from login does not return here.
     */
    protected void goToLogin() {
        Analytics.getInstance().logSwitchToLogin();
        Router.getInstance().from(getScreenName()).to(LoginActivity.class).start(this);
        finish();
    }

    @OnClick(R.id.btn_signup_confirm)
    public void emailSignIn() {
        // Values are trimmed, so input of only spaces counts as empty, and a password with leading
        // or trailing spaces is sent without them.
        String email = emailEditText.getText().toString().trim();
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        submittedEmail = email;
        submittedPassword = password;

        // Fields are checked in order, email (empty or not an address), username, password, and
        // only the first failing one gets a tip.
        if (email.length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showTipRes(R.string.input_full_email);
        } else if (username.length() <= 0) {
            showTipRes(R.string.input_full_displayname);
        } else if (password.length() <= 0) {
            showTipRes(R.string.passwords_form);
        } else {
            if (email.length() > 0 && username.length() > 0 && password.length() > 0) {
                // A tap while a request is in flight is dropped rather than queued.
                if (!isSubmitting) {
                    isSubmitting = true;
                    showProgress(true);
                    submitRegistration(email, username, password);
                }
            } else {
                ToastUtils.showWarning(R.string.fill_out_all_fields);
            }
        }
    }

    /**
     * The partner id from resources is sent with every registration, and the outcome is reported
     * back to this activity as the presenter's listener.
     */
    private void submitRegistration(String email, String username, String password) {
        clearErrors();
        ToastUtils.showToast(R.string.registering);
        registrationPresenter.register(email, username, password, ResourceUtils.getString(R.string.partnerid));
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onBackPressed()
    */
    @Override
    public void onBackPressed() {
        // The cancel is logged before the default handling closes the screen.
        Analytics.getInstance().logSignupCancelled();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK closes this screen, after posting the same
        // UpdateLanding(2) event that onSignupSuccess posts below API 21.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new UpdateLanding(2));
            finish();
        }
    }

    /**
     * Each call restarts the tip animation; TipVisibilityListener makes the tip visible when the
     * animation starts and hides it when it ends. showTipText does the same for a literal string.
     */
    private void showTipRes(int resId) {
        tipTv.setText(resId);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_show_tip_signup);
        animation.setAnimationListener(new TipVisibilityListener(tipTv));
        tipTv.startAnimation(animation);
    }

    private void showTipText(String tip) {
        tipTv.setText(tip);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_show_tip_signup);
        animation.setAnimationListener(new TipVisibilityListener(tipTv));
        tipTv.startAnimation(animation);
    }

    /**
     * Parses the error body as JSON and collects every name message, then every password message,
     * one per line, into a single tip. For example, name ["taken"] and password ["too short"]
     * become "taken" and "too short" on two lines, with the trailing newline trimmed off. When
     * neither list has entries, no tip is shown. A null parse result, a missing errors object or
     * an unreadable body throws, and onRegisterFailure turns that into a generic toast.
     */
    private void parseRegistrationErrors(Response response) throws Exception {
        Gson gson = new Gson();
        // string() consumes the body, so it can only be read once.
        String json = response.errorBody().string();
        Logger.d((Object) ("Login Error : " + json));
        RegistrationError registrationError = gson.fromJson(json, RegistrationError.class);
        StringBuffer errorTip = new StringBuffer();
        if (registrationError.errors.name != null && registrationError.errors.name.size() > 0) {
            for (RegistrationError.NameError error : registrationError.errors.name) {
                Logger.d((Object) ("Login Error : " + error.message));
                errorTip.append(error.message + "\n");
            }
        }
        if (registrationError.errors.password != null && registrationError.errors.password.size() > 0) {
            for (RegistrationError.PasswordError error : registrationError.errors.password) {
                Logger.d((Object) ("Login Error : " + error.message));
                errorTip.append(error.message + "\n");
            }
        }
        Logger.d((Object) ("Login Error " + errorTip.toString()));
        if (errorTip.length() > 0) {
            showTipText(errorTip.toString().trim());
        }
    }

    /**
     * The popup is created on first use, at 150 by 150 pixels and focusable, and then reused.
     * Showing it while already visible, or hiding it while hidden, does nothing, so callers may
     * repeat either call.
     */
    private void showProgress(boolean show) {
        if (progressPopup == null) {
            View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_progress, null);
            progressPopup = new PopupWindow(popupView, 150, 150, true);
        }
        if (show) {
            if (!progressPopup.isShowing()) {
                progressPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            }
        } else {
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
        }
    }

    @Override
    public void onSignupSuccess(User user) {
        isSubmitting = false;
        showProgress(false);
        // Below API 21 the result goes out as an UpdateLanding event; from API 21 on it is
        // returned to the caller as RESULT_OK with no data.
        if (Build.VERSION.SDK_INT < 21) {
            EventBus.getDefault().post(new UpdateLanding(2));
        } else {
            setResult(RESULT_OK, null);
        }
        Analytics.getInstance().setUser(user);
        finish();
    }

    @Override
    public void onSignupFailure(Response response) {
        resetLoadingState();
        isSubmitting = false;
        showProgress(false);
    }

    @Override
    public void onRegisterResponse(Response<ResponseBody> response) {
        // Starts empty, so a missing or unparsable body still leads to a login attempt, just
        // without a token.
        String session = "";
        try {
            // A null body or bad JSON throws here; the exception is caught below and session stays
            // empty.
            String result = response.body().string();
            RegisterResponse registerResponse = new Gson().fromJson(result, RegisterResponse.class);
            if (registerResponse != null) {
                session = registerResponse.getToken();
            }
        } catch (Exception e) {
            Logger.t("SignUpActivity").d((Object) "parse registerResponse error");
        }
        // Log in right away with the new account's credentials and token
        sessionHandler.login(submittedEmail, submittedPassword, false, 1, session);
        resetLoadingState();
        isSubmitting = false;
        showProgress(false);
    }

    @Override
    public void onRegisterFailure(Response<ResponseBody> response) {
        resetLoadingState();
        isSubmitting = false;
        showProgress(false);
        // A null response leaves no error body to parse, so only the generic toast appears.
        if (response == null) {
            ToastUtils.showToast(R.string.something_wrong_try_again_later);
            return;
        }
        try {
            parseRegistrationErrors(response);
        } catch (Exception e) {
            ToastUtils.showToast(R.string.something_wrong_try_again_later);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Holds the tip view weakly so a running animation does not keep it alive. At the end it sets
     * INVISIBLE rather than GONE, so the tip keeps its space in the layout and the other views do
     * not shift.
     */
    class TipVisibilityListener extends AnimationEndListener {

        WeakReference<View> viewRef;

        public TipVisibilityListener(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            super.onAnimationStart(animation);
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
