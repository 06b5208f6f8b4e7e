/*
 * Shows a popup warning. onCreate reads the message extra from the launching intent and puts it in
 * the text view when it is non-empty. It then shakes the container for one second. The OK button
 * closes the activity.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.util.StringUtils;

public class WarningActivity extends BaseActivity2 {
    @BindView(R.id.tv_gen_msg_waring_text)
    TextView tipMessageTv;

    @BindView(R.id.rl_gen_msg_container)
    RelativeLayout rootContainer;

    private String message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_generate_msg);
        ButterKnife.bind(this);
        loadMessage();
        // If the intent is missing or carries no message, message stays null and the layout's own
        // text is left in place.
        if (!StringUtils.isEmpty(message)) {
            tipMessageTv.setText(message);
        }
        YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake).duration(1000);
        composer.playOn(rootContainer);
    }

    @OnClick(R.id.tv_gen_msg_ok)
    public void onDoneClick() {
        WarningActivity.this.finish();
    }


    /**
     * load intent param.
     */
    private void loadMessage() {
        Intent intent = getIntent();
        // getIntent is checked for null, so a missing intent simply leaves message unset instead
        // of failing.
        if (intent != null) {
            message = (String) intent.getStringExtra("message");
        }
    }
}
