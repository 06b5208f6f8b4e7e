/*
 * Fills the text dialog's five view fields from the inflated layout and clears them again on
 * unbind, mirroring SimpleIconDialog_ViewBinding but adding a title and a third button.
 */
package com.dorrara.dorrara.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SimpleTextDialog_ViewBinding implements Unbinder {

    private SimpleTextDialog target;

    public SimpleTextDialog_ViewBinding(SimpleTextDialog target, View v) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing or the view is of another type, so
        // the layout must contain all five views.
        target.tvTitle = Utils.findRequiredViewAsType(v, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(v, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvConfirmButton = Utils.findRequiredViewAsType(v, R.id.tv_confirm, "field 'tvConfirmButton'", TextView.class);
        target.tvCancelButton = Utils.findRequiredViewAsType(v, R.id.tv_cancel, "field 'tvCancelButton'", TextView.class);
        target.tvSkipButton = Utils.findRequiredViewAsType(v, R.id.tv_skip, "field 'tvSkipButton'", TextView.class);
    }

    @Override
    public void unbind() {
        // If unbind is called twice, it throws, because target was nulled on the first call.
        SimpleTextDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvConfirmButton = null;
        target.tvCancelButton = null;
        target.tvSkipButton = null;
    }
}
