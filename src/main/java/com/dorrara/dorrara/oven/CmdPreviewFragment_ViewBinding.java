/*
 * Binds CmdPreviewFragment's six text views and its loading mask to the layout, and routes the
 * Okay and Cancel views to onOkayCancel and onCancelClick. The Okay view is both a field and a
 * click target, so it is looked up once, cast to TextView for tvSendBtn and kept for unbind.
 * unbind nulls every field it set, removes both listeners and marks the binding as cleared.
 */
package com.dorrara.dorrara.oven;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CmdPreviewFragment_ViewBinding
        implements Unbinder {
    private CmdPreviewFragment target;
    private View okayView;
    private View cancelView;

    /**
     * target is final so the anonymous listeners can call it; they keep a reference to the
     * fragment until unbind removes them.
     */
    public CmdPreviewFragment_ViewBinding(final CmdPreviewFragment target, View source) {
        this.target = target;

        target.tvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tv_oven_cmd_preview_current, "field 'tvCurrentStatus'", TextView.class);
        target.tvNextStatus = Utils.findRequiredViewAsType(source, R.id.tv_oven_cmd_preview_next, "field 'tvNextStatus'", TextView.class);
        target.tvCurrentStatusName = Utils.findRequiredViewAsType(source, R.id.tv_oven_cmd_preview_current_name, "field 'tvCurrentStatusName'", TextView.class);
        target.tvNextStatusName = Utils.findRequiredViewAsType(source, R.id.tv_oven_cmd_preview_next_name, "field 'tvNextStatusName'", TextView.class);
        // The description names both the field and the method, so an error about a missing view
        // mentions both uses.
        View view = Utils.findRequiredView(source, R.id.tv_oven_preview_okay, "field 'tvSendBtn' and method 'onOkayCancel'");
        target.tvSendBtn = Utils.castView(view, R.id.tv_oven_preview_okay, "field 'tvSendBtn'", TextView.class);
        okayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOkayCancel();
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_oven_cmd_preview_tip, "field 'tvTip'", TextView.class);
        target.loadingMask = Utils.findRequiredViewAsType(source, R.id.view_loading_mask, "field 'loadingMask'", ViewGroup.class);

        cancelView = Utils.findRequiredView(source, R.id.tv_oven_preview_cancel, "method 'onCancelClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        CmdPreviewFragment target = this.target;
        // A second call throws, because target is already null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrentStatus = null;
        target.tvNextStatus = null;
        target.tvCurrentStatusName = null;
        target.tvNextStatusName = null;
        target.tvSendBtn = null;
        target.tvTip = null;
        target.loadingMask = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // reach the fragment.
        okayView.setOnClickListener(null);
        okayView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
