/*
 * Finds the five views of one cookbook grid cell inside the given view and assigns them to the
 * holder, failing at once if any is missing or of the wrong type. Every cell holds both the
 * cookbook part and the create-cookbook part, and the fragment decides which one is visible.
 * unbind nulls the fields and may run only once.
 */
package com.dorrara.dorrara.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class CookbookFragment$CookBookHolder_ViewBinding implements Unbinder {
    private CookbookFragment.CookBookHolder target;

    public CookbookFragment$CookBookHolder_ViewBinding(CookbookFragment.CookBookHolder target, View source) {
        this.target = target;

        target.ivCookbookCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_cookbook_cover_image, "field 'ivCookbookCoverImage'", ImageView.class);
        target.tvCookbookName = Utils.findRequiredViewAsType(source, R.id.tv_profile_cookbook_name, "field 'tvCookbookName'", TextView.class);
        target.tvCookbookCounts = Utils.findRequiredViewAsType(source, R.id.tv_profile_cookbook_counts, "field 'tvCookbookCounts'", TextView.class);
        // Both containers are looked up in every cell. bindCreateButton hides cookbookContainer
        // and shows createCookbook.
        target.createCookbook = Utils.findRequiredViewAsType(source, R.id.rl_create_cookbook_container, "field 'createCookbook'", RelativeLayout.class);
        target.cookbookContainer = Utils.findRequiredViewAsType(source, R.id.rl_cookbook_container, "field 'cookbookContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CookbookFragment.CookBookHolder target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCookbookCoverImage = null;
        target.tvCookbookName = null;
        target.tvCookbookCounts = null;
        target.createCookbook = null;
        target.cookbookContainer = null;
    }
}
