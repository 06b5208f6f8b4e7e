/*
 * Settings screen. It shows local state first, then syncs it with the user preference loaded by
 * SettingPresenter. onCreate sets the toolbar, fills views from local preferences (share icons,
 * change-password visibility, version, Cook Assist and notification switches) and then has the
 * presenter load the preference. onPreferenceLoaded caches that preference as JSON, stores the
 * voice, and updates the notification and purchase switches; changes to those two switches go back
 * through the presenter. Cook Assist is handled locally with a notification-access check and
 * confirm dialogs. The voice lives under "voice" in the "setting" preferences, written by
 * saveVoice and read by getSavedVoice.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dorrara.core.bean.user.NotificationSetting;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.core.mvp.presenter.SettingPresenter;
import com.dorrara.core.mvp.view.SettingView;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.ShareIntentFactory;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.PermissionHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity implements SettingView {

    // 分享图标
    @BindView(R.id.fbLikeIcon)
    ImageView fbLikeIcon;

    @BindView(R.id.insIcon)
    ImageView insIcon;

    @BindView(R.id.twitterIcon)
    ImageView twitterIcon;

    @BindView(R.id.pinIcon)
    ImageView pinIcon;

    @BindView(R.id.linkInIcon)
    ImageView linkInIcon;

    @BindView(R.id.pinFollow)
    RelativeLayout pinFollow;

    @BindView(R.id.linkInFollow)
    RelativeLayout linkInFollow;

    @BindView(R.id.twitterFollow)
    RelativeLayout twitterFollow;

    @BindView(R.id.twitterFollowDivider)
    View twitterFollowDivider;

    @BindView(R.id.pinFollowDivider)
    View pinFollowDivider;

    @BindView(R.id.linkInFollowDivider)
    View linkInFollowDivider;

    @BindView(R.id.changePwd)
    TextView changePwd;
    @BindView(R.id.changePwdDivider)
    View changePwdDivider;

    @BindView(R.id.rlAutoCookContainer)
    RelativeLayout rlAutoCookContainer;

    @BindView(R.id.switch_control)
    SwitchCompat switchControl;

    @BindView(R.id.switchNotification)
    SwitchCompat scNotification;

    @BindView(R.id.sc_purchase)
    SwitchCompat scPurchase;

    @BindView(R.id.rlPurchaseContainer)
    RelativeLayout rlPurchaseContainer;

    @BindView(R.id.version)
    TextView versionText;

    /**
     * Made in initPresenter, or earlier by onSwitchChanged when a switch changes before then.
     */
    protected SettingPresenter presenter;

    /**
     * Holds the last non-empty voice from the loaded preference.
     */
    protected String voice;

    @Override
    protected void bindLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Must follow setContentView so the @BindView ids resolve in the inflated layout.
        ButterKnife.bind(this);
        screenName = "SettingActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        setupViews();
        initPresenter();
    }

    /**
     * Runs before initPresenter, so any checked change made here that fires onSwitchChanged finds
     * presenter still null.
     */
    public void setupViews() {
        loadShareIcons();
        setupChangePassword();
        showVersion();
        scNotification.setTrackResource(R.drawable.selector_switch_track);
        switchControl.setTrackResource(R.drawable.selector_switch_track);
        scPurchase.setTrackResource(R.drawable.selector_switch_track);
        setupCookAssist();
        updateNotificationSwitch();
    }

    protected void initPresenter() {
        presenter = new SettingPresenter(this);
        presenter.loadPreference();
    }

    protected void loadShareIcons() {
        ImageLoader.getInstance().loadDrawable(R.drawable.icon_share_facebook, fbLikeIcon);
        ImageLoader.getInstance().loadDrawable(R.drawable.icon_share_instagram, insIcon);
        ImageLoader.getInstance().loadDrawable(R.drawable.icon_share_twitter, twitterIcon);
        ImageLoader.getInstance().loadDrawable(R.drawable.icon_share_linkedin, linkInIcon);
        ImageLoader.getInstance().loadDrawable(R.drawable.icon_share_pinterest, pinIcon);
    }

    protected void setupChangePassword() {
        // Only email accounts get the change-password row. For an unknown user the type is "", and
        // the row stays hidden.
        if (isEmailAccount()) {
            changePwdDivider.setVisibility(View.VISIBLE);
            changePwd.setVisibility(View.VISIBLE);
            // A view keeps one click listener, so this one takes the place of any set earlier for
            // changePwd, including the binding to onAccountClicked.
            changePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationManager.getInstance().navigate(new WeakReference<Context>(SettingActivity.this), "SettingActivity", "ChangePwdActivity");
                }
            });
        } else {
            changePwdDivider.setVisibility(View.GONE);
            changePwd.setVisibility(View.GONE);
        }
    }

    public static void saveVoice(String voice) {
        SharedPreferences preference = PreferenceHelper.getPreferences(ApplicationHolder.getInstance().getApplication(), "setting");
        // A null or empty voice is ignored, so the stored voice is kept. apply writes it
        // asynchronously.
        if (!StringUtils.isEmpty(voice)) {
            preference.edit().putString("voice", voice).apply();
        }
    }

    private void showVersion() {
        String versionName = StringUtils.getVersionName();
        versionText.setText(versionName);
    }

    private void setupCookAssist() {
        boolean isOn = PermissionHelper.isCookAssistOn(getApplicationContext());
        // Changing the checked state here can fire onCookAssistChanged, which runs the same
        // permission check as a tap.
        switchControl.setChecked(isOn);
        // Writes the value just read back to PreferenceHelper.
        setCookAssist(isOn);
    }

    public void setCookAssist(boolean isOn) {
        Log.d("setCookAssistOn", "setCookAssistOn : " + isOn);
        PreferenceHelper.setCookAssistOn(getApplicationContext(), isOn);
    }

    protected void updateNotificationSwitch() {
        boolean toCheckedStatus = PreferenceHelper.isNotificationOn(this);
        // setChecked is called only on a real change, so no change event fires when the state
        // already matches.
        if (scNotification.isChecked() != toCheckedStatus) {
            setNotificationChecked(toCheckedStatus);
        }
    }

    protected void setNotificationChecked(boolean checked) {
        scNotification.setChecked(checked);
    }

    @OnClick({R.id.changePwd, R.id.measureUnits, R.id.voice})
    public void onAccountClicked(View view) {
        // Maps each row to the role code that handleItemAction uses: 3, 4 or 6.
        switch (view.getId()) {
            case R.id.changePwd:
                handleItemAction(3);
                break;
            case R.id.measureUnits:
                handleItemAction(4);
                break;
            case R.id.voice:
                handleItemAction(6);
                break;
        }
    }

    @OnCheckedChanged({R.id.switchNotification, R.id.sc_purchase})
    public void onSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // Covers a switch change that arrives before initPresenter has run.
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        switch (compoundButton.getId()) {
            case R.id.switchNotification:
                presenter.updateNotification(this, isChecked);
                break;
            case R.id.sc_purchase:
                presenter.updatePurchase(this, isChecked);
                break;
        }
    }

    @OnCheckedChanged(R.id.switch_control)
    public void onCookAssistChanged(CompoundButton compoundButton, boolean checked) {
        // Turning the switch on without notification access shows a request dialog and flips the
        // switch back off. That flip calls this handler again with false while Cook Assist is
        // off, so no close-confirm dialog is shown for it.
        if (checked) {
            // 1. 打开 Cook Assist 开关，先检查权限
            if (!PermissionHelper.hasNotificationAccess(this.getApplicationContext())) {
                // 2. 没有权限时弹窗提示，并把开关恢复为关闭
                ExitConfirmDialog.showRequestNotificationDialog(this, new ExitConfirmDialog.ExitCallback() {
                    @Override
                    public void onConfirm() {
                        Logger.d("showRequestNotificationDialog -- > request notification permission");
                    }
                });
                // The preference is cleared before the switch flips. In the other order, the
                // re-entrant call would still see Cook Assist on and show the close dialog.
                setCookAssist(false);
                switchControl.setChecked(false);
                return;
            }
            // Access is granted, so the stored state follows the switch.
            setCookAssist(true);
        } else {
            if (!PermissionHelper.isCookAssistOn(getApplicationContext())) {
                // Already off (the flip back after a denial): nothing to confirm.
                return;
            }
            // 3. 关闭 Cook Assist 开关前先弹窗确认
            ExitConfirmDialog.showCloseCookAssistDialog(this, new ExitConfirmDialog.ExitCallback() {
                @Override
                public void onConfirm() {
                    // 4. 确认关闭 Cook Assist
                    setCookAssist(false);
                }

                @Override
                public void onCancel() {
                    // 5. 取消关闭，重新打开 Cook Assist
                    setCookAssist(true);
                    // Setting the switch back fires this handler with true, which repeats the
                    // permission check before storing on.
                    switchControl.setChecked(true);
                }
            });
        }
    }

    @OnClick({R.id.emailUs, R.id.tutorial})
    protected void onSupportClicked(View v) {
        // Only emailUs and tutorial are bound here, so anything other than emailUs is the tutorial
        // (role 7).
        int id = v.getId();
        if (id == R.id.emailUs) {
            startActivity(ShareIntentFactory.createEmailIntent(ApplicationHolder.getInstance().getApplication()));
        }
        else {
            handleItemAction(7);
        }
    }

    @OnClick({R.id.fbLike, R.id.insFollow, R.id.twitterFollow, R.id.pinFollow, R.id.linkInFollow, R.id.terms, R.id.privacy})
    public void follow(View v) {
        // Every bound id sets a link. Terms and privacy are also tracked before their link opens.
        String link = "";
        switch (v.getId()) {
            case R.id.fbLike:
                link = ResourceUtils.getString(R.string.link_facebook_like);
                break;
            case R.id.insFollow:
                link = ResourceUtils.getString(R.string.link_instagram_follow);
                break;
            case R.id.twitterFollow:
                link = ResourceUtils.getString(R.string.link_twitter_follow);
                break;
            case R.id.pinFollow:
                link = ResourceUtils.getString(R.string.link_pinterest_follow);
                break;
            case R.id.linkInFollow:
                link = ResourceUtils.getString(R.string.link_linkin_follow);
                break;
            case R.id.terms:
                AnalyticsTracker.getInstance().trackTermsClick();
                link = ResourceUtils.getString(R.string.link_terms);
                break;
            case R.id.privacy:
                AnalyticsTracker.getInstance().trackPrivacyClick();
                link = ResourceUtils.getString(R.string.link_privacy);
                break;
        }
        openWebsite(link);
    }

    @OnClick(R.id.logout)
    public void onLogOut(View v) {
        // Tracks first, then clears the session, then sends the user to the landing screen.
        AnalyticsTracker.getInstance().trackLogout();
        SessionManager.logout();
        NavigationManager.getInstance().navigate(new WeakReference<Context>(SettingActivity.this), "SettingActivity", "LandingActivity", true);
    }

    /**
     * Matches "email" without regard to case. A missing user gives false.
     */
    public Boolean isEmailAccount() {
        int userId = UserSession.getUserId();
        User user = ProfileManager.getInstance().getUser(userId);
        String userType = "";
        if (user != null) {
            userType = user.userType;
        }
        return "email".equalsIgnoreCase(userType);
    }

    /**
     * Role codes: 3 change password, 4 measure units, 6 voice, 7 tutorial. Other values do
     * nothing. The voice click reports the saved voice, which can first store the default.
     */
    public void handleItemAction(int role) {
        if (role == 3) {
            AnalyticsTracker.getInstance().trackChangePasswordClick();
            NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "SettingActivity", "ChangePwdActivity");
        } else if (role == 4) {
            AnalyticsTracker.getInstance().trackMeasureUnitsClick();
            startActivity(new Intent(this, SettingUnitActivity.class));
        } else if (role == 6) {
            AnalyticsTracker.getInstance().trackVoiceClick(getSavedVoice());
            startActivity(new Intent(this, SettingVoiceActivity.class));

        } else if (role == 7) {
            AnalyticsTracker.getInstance().trackTutorialClick();
            NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "SettingActivity", "MainTutorialActivity");
        }
    }

    public void openWebsite(String url) {
        NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "SettingActivity", "website", url);
    }


    @Override
    public void onPreferenceLoaded(UserPreference preference) {
        // A null preference changes nothing.
        if (preference != null) {
            Gson gson = new Gson();
            // The whole preference is cached locally as a JSON string.
            PreferenceHelper.saveUserPreference(this, gson.toJson(preference));
            NotificationSetting notificationSetting = preference.getNotificationSetting();
            if (notificationSetting != null) {
                // Changing the checked state here fires onSwitchChanged, which hands the same
                // value back to the presenter; it sends nothing for a value the server holds.
                setNotificationChecked(notificationSetting.isRecommendation());
            }
            // An empty server voice leaves the locally saved voice in place.
            if (!StringUtils.isEmpty(preference.getVoice())) {
                voice = preference.getVoice();
                SettingActivity.saveVoice(voice);
            }
            // The purchase switch syncs only when the plus feature is enabled. freeAndUnlocked of
            // 1 checks it and any other value unchecks it. A real change fires onSwitchChanged,
            // which calls updatePurchase.
            if (ResourceUtils.getBoolean(R.bool.features_plus_enabled)) {
                int freeAndUnlocked = preference.getFreeAndUnlocked();
                boolean checked = (freeAndUnlocked == 1);
                if (scPurchase.isChecked() != checked) {
                    scPurchase.setChecked(checked);
                }
            }
        }
    }

    @Override
    public void showToast(String res) {
        ToastUtils.showToast(res);
    }

    @Override
    public void onUpdateSuccess() {
        ErrorReporter.getInstance().log("[SettingActivity] update Setting Success!");
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showToastRes(R.string.fail_to_update);
    }

    @Override
    protected void onDestroy() {
        // Disposed before the base teardown runs.
        if (presenter != null) {
            presenter.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after the base back handling has run.
        AnalyticsTracker.getInstance().trackSettingBack();
        finish();
    }

    @Override
    protected String getAnalyticsName() {
        return "setting";
    }

    /**
     * Reads the "setting" file that saveVoice writes to. When the value is empty it saves and
     * returns "Joanna".
     */
    public static String getSavedVoice() {
        SharedPreferences savedPref = PreferenceHelper.getPreferences(ApplicationHolder.getInstance().getApplication(), "setting");
        String voice = savedPref.getString("voice", "");
        // A missing key reads as "", so the default is saved on the first read.
        if (StringUtils.isEmpty(voice)) {
            voice = "Joanna";
            savedPref.edit().putString("voice", voice).apply();
        }
        return voice;
    }
}
