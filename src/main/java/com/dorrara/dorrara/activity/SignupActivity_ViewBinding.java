/*
 * Connects SignupActivity to its layout. The constructor looks up each view by id, stores it in
 * the matching public field and attaches click listeners that call the activity's handler methods.
 * The clickable views are also kept here so unbind can detach their listeners, and unbind sets
 * every field it filled back to null. Construction needs the layout already in place, and unbind
 * may run only once; a second call throws.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SignupActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, which is how a repeated unbind is detected.
     */
    private SignupActivity target;

    /**
     * Kept only so unbind can remove their click listeners; apart from the trigger, these views
     * have no field in the activity.
     */
    private View triggerView;
    private View termsView;
    private View privacyView;
    private View loginView;
    private View confirmView;

    public SignupActivity_ViewBinding(final SignupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so a layout mismatch fails here rather than as a later null.
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_signup_email, "field 'emailEditText'", EditText.class);
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.et_signup_username, "field 'usernameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_signup_password, "field 'passwordEditText'", EditText.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_signup_tip, "field 'tipTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.topBarTitle, "field 'titleTv'", TextView.class);
        target.shadowIv = Utils.findRequiredViewAsType(source, R.id.nav_shadow, "field 'shadowIv'", ImageView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.rl_signup_content, "field 'contentView'", RelativeLayout.class);
        // The trigger is both a field and a click target, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.tv_signup_trigger, "field 'triggerTv' and method 'triggerPassword'");
        target.triggerTv = Utils.castView(view, R.id.tv_signup_trigger, "field 'triggerTv'", TextView.class);
        triggerView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap toggles the password only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.triggerPassword();
            }
        });
        target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.iv_signup_background, "field 'backgroundIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_landing_terms, "method 'checkTerm'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkTerm();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_landing_privacy, "method 'checkPrivacy'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signup_login, "method 'alreadyLogin'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.alreadyLogin();
            }
        });
        // Besides the debounce, emailSignIn checks isSubmitting, which blocks further
        // registrations while one is pending.
        view = Utils.findRequiredView(source, R.id.btn_signup_confirm, "method 'emailSignIn'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emailSignIn();
            }
        });
    }

    @Override
    public void unbind() {
        SignupActivity target = this.target;
        // A null target means bindings were already cleared, so a second unbind fails instead of
        // touching fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the activity is no longer held even if a later step
        // throws.
        this.target = null;

        target.emailEditText = null;
        target.usernameEditText = null;
        target.passwordEditText = null;
        target.tipTv = null;
        target.titleTv = null;
        target.shadowIv = null;
        target.contentView = null;
        target.triggerTv = null;
        target.backgroundIv = null;

        // Removing the listeners drops the anonymous classes, which hold the activity, from the
        // views.
        triggerView.setOnClickListener(null);
        triggerView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
