/*
 * Screen code 5, a standby view built in code as a single centred TextView rather than inflated
 * from a layout. The callback given to newInstance is stored by the base class and not used here.
 */
package com.dorrara.dorrara.oven;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;

/**
 * Code 5: the oven is on standby. Nothing in the app asks for it yet.
 */
public class IdleFragment extends BaseOvenFragment {

    public static IdleFragment newInstance(FragmentCallback callback) {
        IdleFragment fragment = new IdleFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.standby);
        return text;
    }
}
