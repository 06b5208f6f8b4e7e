/*
 * Connects a SettingVoiceActivity to its layout. The constructor finds the voice list and the done
 * button in source, stores the list on the target and sends button clicks to onDoneClicked. unbind
 * undoes both. A binding can be unbound only once, because clearing target makes a second call
 * throw.
 */
package com.dorrara.dorrara.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SettingVoiceActivity_ViewBinding implements Unbinder {
    private SettingVoiceActivity target;

    public SettingVoiceActivity_ViewBinding(SettingVoiceActivity target, View source) {
        this.target = target;

        target.voicesList = Utils.findRequiredViewAsType(source, R.id.voicesList, "field 'voicesList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rightButton, "method 'onDoneClicked'");
        rightButtonView = view;
        // The debouncing listener filters out rapid repeated taps before onDoneClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingVoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voicesList = null;

        // The button is kept in a field only so that this listener can be detached here.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }

    private View rightButtonView;
}
