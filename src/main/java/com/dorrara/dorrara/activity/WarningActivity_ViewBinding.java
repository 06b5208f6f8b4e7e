/*
 * Connects a WarningActivity to its layout. The constructor finds the required container, message
 * text and OK button in source, stores the first two on the target and sends OK clicks to
 * onDoneClick. unbind clears these fields and detaches the listener. Unbinding twice throws,
 * because the first call sets target to null.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class WarningActivity_ViewBinding implements Unbinder {
    private WarningActivity target;

    public WarningActivity_ViewBinding(WarningActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and it
        // names the field in its message.
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.rl_gen_msg_container, "field 'rootContainer'", RelativeLayout.class);
        target.tipMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_gen_msg_waring_text, "field 'tipMessageTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_gen_msg_ok, "method 'onDoneClick'");
        okButtonView = view;
        // The debouncing listener filters out rapid repeated taps before onDoneClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDoneClick();
            }
        });
    }

    @Override
    public void unbind() {
        WarningActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootContainer = null;
        target.tipMessageTv = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }

    private View okButtonView;
}
