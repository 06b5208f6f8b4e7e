/*
 * Looks up the empty message, progress bar and cookbook grid of the fragment inside the inflated
 * layout and stores them in its fields. Binding fails at once if any view is missing or of another
 * type. unbind nulls the fields and may run only once.
 */
package com.dorrara.dorrara.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CookbookFragment_ViewBinding implements Unbinder {
    private CookbookFragment target;

    public CookbookFragment_ViewBinding(CookbookFragment target, View source) {
        this.target = target;

        target.tvProfileEmpty = Utils.findRequiredViewAsType(source, R.id.tv_profile_fragment_empty, "field 'tvProfileEmpty'", TextView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_profile_fragment_loading, "field 'pbLoading'", ProgressBar.class);
        target.rvCookbooks = Utils.findRequiredViewAsType(source, R.id.lv_profile_fragment, "field 'rvCookbooks'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CookbookFragment target = this.target;
        // Unbinding twice throws, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProfileEmpty = null;
        target.pbLoading = null;
        target.rvCookbooks = null;
    }
}
