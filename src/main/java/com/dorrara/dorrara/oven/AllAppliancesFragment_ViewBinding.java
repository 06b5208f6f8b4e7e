/*
 * Connects AllAppliancesFragment to its layout. The list field is looked up from the source view,
 * and the Cancel and Okay views get click listeners that call onCancelClick and onOkayClick.
 * References to those two views are kept so unbind can remove the listeners and drop every
 * reference it set.
 */
package com.dorrara.dorrara.oven;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class AllAppliancesFragment_ViewBinding implements Unbinder {
    private AllAppliancesFragment target;

    private View cancelView;
    private View okayView;

    public AllAppliancesFragment_ViewBinding(AllAppliancesFragment target, View source) {
        this.target = target;

        target.lvAllAppliances = Utils.findRequiredViewAsType(source, R.id.list_oven_all, "field 'lvAllAppliances'", ListView.class);

        cancelView = Utils.findRequiredView(source, R.id.tv_oven_all_cancel, "method 'onCancelClick'");
        // ButterKnife's debounced listener ignores a second click that comes too quickly, so one
        // tap does not run the handler twice.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick();
            }
        });

        okayView = Utils.findRequiredView(source, R.id.tv_oven_all_okay, "method 'onOkayClick'");
        okayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOkayClick();
            }
        });
    }

    @Override
    public void unbind() {
        AllAppliancesFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvAllAppliances = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okayView.setOnClickListener(null);
        okayView = null;
    }
}
