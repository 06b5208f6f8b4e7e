/*
 * Asks the user to confirm stopping. The confirm button moves the callback on to fragment 2, and
 * the stop button ends the flow with a false result.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.dorrara.R;

public class ConfirmStopFragment extends BaseOvenFragment {

    public static ConfirmStopFragment newInstance(FragmentCallback callback) {
        ConfirmStopFragment fragment = new ConfirmStopFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oven_stop, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tv_stop_frag_confirm)
    public void onConfirmClick() {
        // callback is used here without a check, so it must already be set, as newInstance does.
        callback.showFragment(2, new FragmentCallback.OvenCommand[0]);
    }

    @OnClick(R.id.tv_stop_frag_stop)
    public void onStopClick() {
        if (callback != null) {
            callback.finishWithResult(false, new boolean[0]);
        }
    }
}
