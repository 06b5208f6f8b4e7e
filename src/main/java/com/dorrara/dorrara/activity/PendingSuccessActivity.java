/*
 * Shows a popup-style message screen. It fills the text and icon from the starting intent and
 * shakes the container for 1000 ms. Tapping OK opens ProfileActivity and finishes this screen.
 * readIntentExtras must run before the checks in onCreate, because they read the two fields it
 * sets.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.util.StringUtils;

public class PendingSuccessActivity extends BaseActivity2 {

    @BindView(R.id.iv_gen_msg_waring)
    ImageView iconIv;
    @BindView(R.id.tv_gen_msg_waring_text)
    TextView tipMessageTv;
    @BindView(R.id.rl_gen_msg_container)
    RelativeLayout rootContainer;

    private String message;
    private int iconResId;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.popup_generate_msg);
        ButterKnife.bind(this);

        readIntentExtras();
        // An empty or missing message keeps the text the layout already has.
        if (!StringUtils.isEmpty(message)) {
            tipMessageTv.setText(message);
        }

        // A caller that passes -1 as iconResID skips the icon load. Without that extra, the green
        // check drawable is used.
        if (iconResId != -1) {
            ImageLoader.getInstance().loadResource(iconResId, iconIv);
        }

        YoYo.with(Techniques.Shake).duration(1000).playOn(rootContainer);
    }

    @OnClick(R.id.tv_gen_msg_ok)
    public void onDoneClick() {
        startActivity(new Intent(PendingSuccessActivity.this, ProfileActivity.class));
        // finish removes this screen, so going back from the profile does not return here.
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extra keys are case-sensitive, and callers must use exactly message and iconResID.
            message = intent.getStringExtra("message");
            iconResId = intent.getIntExtra("iconResID", R.drawable.icon_ok_circle_green);
        }
    }
}
