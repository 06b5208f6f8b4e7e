/*
 * Reads the trimmed e-mail and password, checks that both are filled, then hands them to
 * LoginPresenter, which answers through onLoginSuccess or onLoginFailure. The isSubmitting flag
 * and the progress indicator span the same window, from the request going out to one of those
 * callbacks. The presenter is created in onCreate and released in onDestroy, so callbacks are
 * expected only between the two.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.event.UpdateLanding;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.login.LoginPresenter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Login with e-mail and password. A successful login ends with RESULT_OK; opened without a
 * result wanted (from sign-up), it tells the landing screen through EventBus (UpdateLanding).
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView {

    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView tipTv;
    private LoginPresenter loginPresenter;
    /**
     * True from the moment a request goes out until the presenter answers; taps in between are
     * dropped.
     */
    private boolean isSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_login);
        emailEditText = (EditText) findViewById(R.id.et_login_email);
        passwordEditText = (EditText) findViewById(R.id.et_login_password);
        tipTv = (TextView) findViewById(R.id.tv_login_tip);
        findViewById(R.id.btn_login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        loginPresenter = new LoginPresenter(this);
        Analytics.getInstance().logScreen(getScreenName(), "login_email");
    }

    @Override
    protected String getScreenName() {
        return "authentication";
    }

    private void login() {
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // The blank-field check comes before the isSubmitting check, so a tap with an empty field
        // shows the tip even while a request is still in flight.
        if (email.isEmpty() || password.isEmpty()) {
            showTip(R.string.fill_out_all_fields);
            return;
        }
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        // An earlier tip is hidden so a stale message does not stay up during the new attempt.
        tipTv.setVisibility(View.GONE);
        startProgress();
        loginPresenter.login(email, password, false, LoginPresenter.TYPE_EMAIL, null);
    }

    private void showTip(int resId) {
        tipTv.setText(resId);
        tipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(User user) {
        isSubmitting = false;
        stopProgress();
        Analytics.getInstance().setUser(user);
        // getCallingActivity is null when this screen was started with startActivity rather than
        // startActivityForResult, so only then is there no caller to read the result and the
        // landing screen is told by event instead; the result is set in both cases.
        if (getCallingActivity() == null) {
            EventBus.getDefault().post(new UpdateLanding(UpdateLanding.LOGIN));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailure(Response response) {
        isSubmitting = false;
        stopProgress();
        // A refused login (400) is a wrong e-mail or password; anything else is the server's or
        // the network's fault.
        showTip(response != null && response.code() == 400 ? R.string.login_failed : R.string.something_wrong_try_again_later);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the screen down, pairing its
        // creation in onCreate.
        loginPresenter.release();
        super.onDestroy();
    }
}
