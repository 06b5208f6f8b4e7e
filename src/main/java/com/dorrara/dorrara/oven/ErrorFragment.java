/*
 * Shows an error screen in the oven flow. onCreateView reads a JSON error from the arguments under
 * errorMessageKey and parses it with Gson into an ApplianceNotificationError, and showError then
 * picks the animation and tip text from the error's state. The buttons report back through the
 * callback: cancel finishes with false, retry asks for fragment 2, and skip finishes with (false,
 * true). Arguments must be set before the view is created, because getArguments() is used without
 * a null check.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.bean.appliance.ApplianceNotificationError;
import com.dorrara.dorrara.R;

public class ErrorFragment extends BaseOvenFragment {
    public static String errorMessageKey = "ERROR_MESSAGE";
    @BindView(R.id.lottie_err_frag_view)
    LottieAnimationView animView;
    @BindView(R.id.tv_err_frag_tip)
    TextView tipView;
    private ApplianceNotificationError notificationError;
    private String messageJson;

    public static ErrorFragment newInstance(FragmentCallback callback) {
        ErrorFragment instance = new ErrorFragment();
        instance.setCallback(callback);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_no_remote, container, false);
        ButterKnife.bind(this, view);
        // A missing key gives the empty default, which leads to the plain retry tip without
        // touching the animation.
        messageJson = getArguments().getString(errorMessageKey, "");

        if (!TextUtils.isEmpty(messageJson)) {
            try {
                Gson gson = new Gson();
                notificationError = gson.fromJson(messageJson, new TypeToken<ApplianceNotificationError>() {
                }.getType());
                // showError runs inside the try, so an exception from parsing or from reading the
                // error's state ends in the same fallback tip.
                showError();
            } catch (Exception e) {
                // The failure is only logged, and the screen still offers cancel, retry and skip.
                e.printStackTrace();
                tipView.setText(getString(R.string.appliance_please_retry));
            }
        } else {
            tipView.setText(getString(R.string.appliance_please_retry));
        }
        return view;
    }

    private void showError() {

        // Any running animation is stopped before the composition is swapped, so the new one
        // starts from its beginning.
        animView.cancelAnimation();
        // Only the state remote_mode_off, in any letter case, gets the remote animation and the
        // retry tip. Every other state gets the general error animation and text.
        if (notificationError.getError().getState().toLowerCase().equalsIgnoreCase("remote_mode_off")) {
            animView.setAnimation(R.raw.cmd_romote_error_lottie);
            tipView.setText(getString(R.string.appliance_please_retry));
        } else {
            animView.setAnimation(R.raw.cmd_error_lottie);
            tipView.setText(getString(R.string.appliance_gen_error));
        }
        animView.playAnimation();
    }

    @OnClick(R.id.tv_err_frag_cancel)
    public void onCancelClick() {
        if (callback != null) {
            callback.finishWithResult(false);
        }
    }

    @OnClick(R.id.tv_err_frag_retry)
    public void onRetryClick() {
        if (callback != null) {
            callback.showFragment(2);
        }
    }

    @OnClick(R.id.tv_err_frag_skip)
    public void onSkipClick() {
        if (callback != null) {
            callback.finishWithResult(false, true);
        }
    }
}
