/*
 * Lets the user change their password. The done button validates three fields, locks them, and
 * sends the current and new passwords as a JSON body through RxUserAPI.changePwd. The call runs on
 * an io thread and its result is handled on the main thread: a 200 shows success and closes the
 * screen, a 422 shows the server's messages about the old password, and any other code or a
 * network error asks the user to try again. isSubmitting and the disabled fields keep a second
 * request from starting until the first one ends.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class SettingChangePwdActivity extends BaseActivity2 {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R.id.currentPwd)
    EditText currentPwd;
    @BindView(R.id.newPwd)
    EditText newPwd;
    @BindView(R.id.confirmPwd)
    EditText confirmPwd;

    /**
     * Created in onCreate, so onDoneClick relies on onCreate having run.
     */
    private RxUserAPI userApi;
    /**
     * Guards against a second request while one is in flight; it is reset when a response or a
     * network error arrives.
     */
    private boolean isSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the bound ids can be found.
        DataBindingUtil.setContentView(this, R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().trackPage(getScreenName(), "change_password");
        userApi = RetrofitServiceFactory.create(RxUserAPI.class);


    }

    @OnClick(R.id.rightButton)
    public void onDoneClick() {
        // Taps while a request is pending are ignored.
        if (isSubmitting) {
            return;
        }

        if (validateForm()) {
            // The fields are locked before the call so their values cannot change during the
            // request.
            newPwd.setEnabled(false);
            currentPwd.setEnabled(false);
            confirmPwd.setEnabled(false);
            isSubmitting = true;
            sendPasswordChange();
        }
    }

    private void sendPasswordChange() {
        // Both values are trimmed here, so "  Abc123 " is sent as "Abc123".
        String newPwdStr = newPwd.getText().toString().trim();
        String currentPwdStr = currentPwd.getText().toString().trim();

        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters, so a password containing a double quote still yields valid JSON.
        String jsonStr = "{\"old_password\":" + JSONObject.quote(currentPwdStr) + ", \"new_password\":" + JSONObject.quote(newPwdStr) + "}";

        // Only a fixed text is logged, not the passwords.
        Logger.d("send data: change password request");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // subscribeOn puts the network call on the io pool. observeOn returns the callbacks to the
        // main thread, where the EditText and toast calls below must run.
        userApi.changePwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object value) {
                        // The emitted value is cast to a Retrofit Response, whose status code
                        // carries the server's answer, including rejections such as 422.
                        handleResponse((Response<ResponseBody>) value);
                    }

                    /**
                     * No answer (no network): the form is unlocked for another try.
                     */
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base subscriber's own error handling before the
                        // form is reset.
                        super.onError(e);
                        isSubmitting = false;
                        newPwd.setEnabled(true);
                        currentPwd.setEnabled(true);
                        confirmPwd.setEnabled(true);
                        ToastUtils.showToast(R.string.try_again);
                    }

                    public void handleResponse(Response<ResponseBody> value) {
                        if (value == null) {
                            isSubmitting = false;
                            newPwd.setEnabled(true);
                            currentPwd.setEnabled(true);
                            confirmPwd.setEnabled(true);
                            ToastUtils.showToast(R.string.try_again);
                            return;
                        }
                        // Any response, whether success or not, unlocks the form and clears the
                        // flag before the status is examined.
                        isSubmitting = false;
                        newPwd.setEnabled(true);
                        currentPwd.setEnabled(true);
                        confirmPwd.setEnabled(true);

                        if (value == null) {
                            return;
                        } else {
                            // On 200 the activity finishes, so the re-enabled fields are not used
                            // again.
                            if (value.code() == 200) {
                                ToastUtils.showToast(R.string.update_password_success);
                                finish();
                            } else if (value.code() == 422) {
                                try {
                                    // For 422 the text comes from the error body, not the normal
                                    // body. If reading it throws IOException, no message is shown.
                                    String jsonStr = value.errorBody().string();

                                    String message = parseErrorMessage(jsonStr);
                                    ToastUtils.showMessageText(message);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showToast(R.string.try_again);

                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure, each with its own message, so an empty
     * current password is reported before any problem with the new ones.
     */
    private boolean validateForm() {

        if (isFieldEmpty(currentPwd)) {
            ToastUtils.showMessage(R.string.current_passwords_empty);
            return false;
        }

        if (isFieldEmpty(newPwd)) {
            ToastUtils.showMessage(R.string.new_password_empty);
            return false;
        }

        if (isFieldEmpty(confirmPwd)) {
            ToastUtils.showMessage(R.string.confirm_password_empty);
            return false;
        }

        // The new and confirm values go untrimmed to the match and format checks, while the
        // request sends them trimmed. The check shows its own message.
        if (!arePasswordsValid(newPwd.getText().toString(), confirmPwd.getText().toString())) {
            return false;
        }

        return true;
    }

    public boolean isFieldEmpty(EditText edit) {
        // A field holding only spaces counts as empty, because the text is trimmed before the
        // StringUtils check.
        boolean isEmpty = edit.getText() == null;
        isEmpty = StringUtils.isEmpty(edit.getText().toString().trim()) || isEmpty;
        return isEmpty;
    }

    public boolean arePasswordsValid(String pw1, String pw2) {
        // Equality is checked before format, so a mismatched pair reports the mismatch even when
        // both values are also malformed.
        if (!pw1.equals(pw2)) {
            ToastUtils.showMessage(R.string.passwords_not_match);
            return false;
        }
        // 6 to 20 characters with at least one digit and one uppercase letter
        if (!Pattern.matches("^(?=.*\\d)(?=.*[A-Z]).{6,20}$", pw1)) {
            ToastUtils.showMessage(R.string.passwords_form);
            return false;
        }
        return true;
    }

    private String parseErrorMessage(String jsonStr) {
        // Collects one space-prefixed message per entry of errors.old_password, so entries with
        // messages A and B give " A B".
        StringBuilder sb = new StringBuilder();
        // An empty body skips parsing and yields an empty string.
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jO = new JSONObject(jsonStr);
                JSONObject errorO = StringUtils.getJsonObject(jO, "errors");
                JSONArray errorArray = StringUtils.getJsonArray(errorO, "old_password");
                if (errorArray != null) {
                    for (int i = 0; i < errorArray.length(); i++) {
                        JSONObject temp = errorArray.getJSONObject(i);
                        sb.append(" " + StringUtils.getJsonString(temp, "message"));
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a body that is not JSON or an entry that is not an
                // object, appends a generic message after any messages already collected.
                sb.append(getString(R.string.enter_valid_information));
            }
        }
        return sb.toString();
    }

    @Override
    protected String getScreenName() {
        return "profile";
    }
}
