/*
 * ButterKnife binding that assigns DescriptionFragment's ten bound views from the inflated layout
 * and nulls them again on unbind. Three of them are looked up as plain Views and the rest are
 * checked against their declared TextView or ImageView types. The binding holds its target only
 * until the first unbind, so calling unbind a second time throws.
 */
package com.dorrara.dorrara.recipe.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class DescriptionFragment_ViewBinding implements Unbinder {
  private DescriptionFragment target;

  public DescriptionFragment_ViewBinding(DescriptionFragment target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has another type, so layout
    // mismatches show up here and not when the fragment binds data.
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_preview_like, "field 'tvLikes'", TextView.class);
    target.tvCookbooks = Utils.findRequiredViewAsType(source, R.id.tv_preview_cookbook, "field 'tvCookbooks'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_preview_description, "field 'tvDescription'", TextView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_preview_author_name, "field 'tvAuthorName'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_preview_profile, "field 'ivProfile'", ImageView.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_preview_website, "field 'tvWebsite'", TextView.class);
    // The profile container, brand container and divider need no specific type, so they are
    // fetched as plain Views.
    target.llProfileContainer = Utils.findRequiredView(source, R.id.ll_profile_container, "field 'llProfileContainer'");
    target.btnBrand = Utils.findRequiredViewAsType(source, R.id.iv_preview_brand, "field 'btnBrand'", ImageView.class);
    target.llBrandContainer = Utils.findRequiredView(source, R.id.ll_preview_brand_container, "field 'llBrandContainer'");
    target.divider = Utils.findRequiredView(source, R.id.v_brand_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    DescriptionFragment target = this.target;
    // A repeated unbind throws here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled through the local copy, which is what
    // makes later unbind calls fail.
    this.target = null;

    target.tvLikes = null;
    target.tvCookbooks = null;
    target.tvDescription = null;
    target.tvAuthorName = null;
    target.ivProfile = null;
    target.tvWebsite = null;
    target.llProfileContainer = null;
    target.btnBrand = null;
    target.llBrandContainer = null;
    target.divider = null;
  }
}
