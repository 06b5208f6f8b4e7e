/*
 * Copies the dialog's four views from the inflated layout into its fields, and clears them again
 * on unbind.
 */
package com.dorrara.dorrara.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class SimpleIconDialog_ViewBinding implements Unbinder {

    private SimpleIconDialog target;

    public SimpleIconDialog_ViewBinding(SimpleIconDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the quoted
        // name appears in that error.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvConfirmButton = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirmButton'", TextView.class);
        target.tvCancelButton = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancelButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleIconDialog target = this.target;
        // A second unbind finds target null and throws; target is cleared first, then the fields,
        // so the dialog no longer holds its views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivIcon = null;
        target.tvContent = null;
        target.tvConfirmButton = null;
        target.tvCancelButton = null;
    }
}
