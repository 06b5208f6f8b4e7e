/*
 * Shows the policy layout and finishes with RESULT_OK when the accept button is tapped. No other
 * path here sets a result, so leaving any other way gives the caller the platform's default
 * RESULT_CANCELED.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.analytics.Analytics;

/**
 * The privacy policy a new account must accept: Accept ends with RESULT_OK, Back with
 * RESULT_CANCELED.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);
        findViewById(R.id.btn_privacy_policy_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // The screen is logged under the shared "authentication" name, with "privacy_policy"
        // telling it apart from the login screen.
        Analytics.getInstance().logScreen(getScreenName(), "privacy_policy");
    }

    @Override
    protected String getScreenName() {
        return "authentication";
    }
}
