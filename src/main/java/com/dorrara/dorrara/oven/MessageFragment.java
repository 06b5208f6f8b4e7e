/*
 * Shows a one-off oven status message with an animation. Everything it shows comes from the
 * arguments read in onCreateView: the message text, an animation resource and a detail status
 * code. The stop button and tip group are hidden, and the OK button turns the status code into a
 * finishWithResult call on the callback.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.dorrara.dorrara.R;

public class MessageFragment extends BaseOvenFragment {
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView statusAnimView;
    @BindView(R.id.tv_stat_frag_tip)
    TextView tvStatusTip;
    @BindView(R.id.group_status_tip)
    Group groupStatusTip;
    @BindView(R.id.tv_stat_frag_stop)
    TextView tvStop;

    private String statusMessage = "";
    /**
     * -1 stands for "no animation" and "no status" until onCreateView reads the arguments.
     */
    private int animId = -1, detailStatus = -1;

    public static MessageFragment newInstance(FragmentCallback callback) {
        MessageFragment instance = new MessageFragment();
        instance.setCallback(callback);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_status, container, false);
        ButterKnife.bind(this, view);
        statusMessage = getArguments().getString("OVEN_MSG_STRING", "");
        // When the key is missing, the default is the success animation, so animId stays -1 only
        // if the caller passes -1 itself.
        animId = getArguments().getInt("OVEN_ANIM_ID", R.raw.cmd_send_success_lottie);
        // getInt without a default returns 0 for a missing key, and 0 falls through to the last
        // branch of onOkClick.
        detailStatus = getArguments().getInt("OVEN_DETAIL_STATUS");
        updateViews();
        return view;
    }


    private void updateViews() {
        groupStatusTip.setVisibility(View.INVISIBLE);
        tvStop.setVisibility(View.GONE);
        tvStatusTip.setText(statusMessage);

        if (animId != -1) {

            // A repeat count of 0 plays the animation once and then leaves it on its last frame.
            statusAnimView.setRepeatCount(0);
            statusAnimView.setAnimation(animId);
            statusAnimView.playAnimation();
        }
    }

    @OnClick(R.id.tv_stat_frag_ok)
    public void onOkClick() {
        if (callback != null) {
            // Status 2 finishes with true, 7 with (false, false, true) and 6 with (false, true).
            // Any other value, including a missing 0, finishes with false.
            if (detailStatus == 2) {
                callback.finishWithResult(true);
            } else if (detailStatus == 7) {
                callback.finishWithResult(false, false, true);
            } else if (detailStatus == 6) {
                callback.finishWithResult(false, true);
            } else {
                callback.finishWithResult(false);
            }
        }
    }

}
