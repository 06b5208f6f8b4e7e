/*
 * Debug configuration screen. On creation it copies the three DebugSettings flags into checkboxes
 * and shows the FCM token from NetworkUtil in a text field. Saving writes the checkbox states back
 * to DebugSettings, calls LoginPresenter.reset() and shows a success toast. The token field is
 * only displayed and is never read back.
 */
package com.dorrara.dorrara.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.util.DebugSettings;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.login.LoginPresenter;
import com.dorrara.dorrara.util.ToastUtils;

public class ConfigurationActivity extends FragmentActivity {

    @BindView(R.id.future_checkbox)
    CheckBox futureCheckBox;
    @BindView(R.id.stage_checkbox)
    CheckBox stageCheckBox;
    @BindView(R.id.oven_test_checkbox)
    CheckBox ovenTestCheckBox;
    @BindView(R.id.et_configuration_token)
    EditText fcmToken;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_configuration);
        // Binding must happen before the setChecked calls below, because they use the bound
        // fields.
        ButterKnife.bind(this);

        futureCheckBox.setChecked(DebugSettings.isFutureEnabled());
        stageCheckBox.setChecked(DebugSettings.isStageEnabled());
        ovenTestCheckBox.setChecked(DebugSettings.isOvenTestEnabled());
        fcmToken.setText(NetworkUtil.getFcmToken(this));

        Analytics.getInstance().logPage("configuration", "configuration");
    }

    @OnClick(R.id.button_save)
    public void onSaveClick() {
        DebugSettings.setFutureEnabled(futureCheckBox.isChecked());
        DebugSettings.setStageEnabled(stageCheckBox.isChecked());
        DebugSettings.setOvenTestEnabled(ovenTestCheckBox.isChecked());
        // Runs only after all three flags have been written back.
        LoginPresenter.reset();

        ToastUtils.show(R.string.config_save_success);
    }

}
