/*
 * Binds the seven view fields of a step row holder by looking up each id in the row's view, and
 * sets them back to null on unbind. Six lookups check the view's type; the image container is
 * taken as a plain View. After the first unbind, the target reference is cleared and any later
 * unbind throws.
 */
package com.dorrara.dorrara.recipe.preview.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.core.customview.VisibleView;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.view.SampleCoverVideo;

public class ListMultiNormalAdapter$RecipeStepHolder_ViewBinding implements Unbinder {
	private ListMultiNormalAdapter.RecipeStepHolder target;

	public ListMultiNormalAdapter$RecipeStepHolder_ViewBinding(
			ListMultiNormalAdapter.RecipeStepHolder target, View source) {
		this.target = target;

		// Each required lookup throws if the id is absent from the row layout or has a different
		// view type, naming the field in the message.
		target.stepContainer = Utils.findRequiredViewAsType(source, R.id.ll_preview_step_container, "field 'stepContainer'", VisibleView.class);
		target.stepNumber = Utils.findRequiredViewAsType(source, R.id.iv_preview_step_title, "field 'stepNumber'", TextView.class);
		target.stepPhoto = Utils.findRequiredViewAsType(source, R.id.iv_preview_step_image, "field 'stepPhoto'", ImageView.class);
		target.loadingView = Utils.findRequiredViewAsType(source, R.id.pb_overview_step_loading, "field 'loadingView'", ProgressBar.class);
		// No type check is made here, so any view with this id is accepted.
		target.imageContainer = Utils.findRequiredView(source, R.id.preview_steps_image_container, "field 'imageContainer'");
		target.stepDescription = Utils.findRequiredViewAsType(source, R.id.iv_preview_step_content, "field 'stepDescription'", TextView.class);
		target.standardGSYVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player_preview_step_video, "field 'standardGSYVideoPlayer'", SampleCoverVideo.class);
	}

	@Override
	public void unbind() {
		ListMultiNormalAdapter.RecipeStepHolder target = this.target;
		// Guards against clearing the bindings twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.stepContainer = null;
		target.stepNumber = null;
		target.stepPhoto = null;
		target.loadingView = null;
		target.imageContainer = null;
		target.stepDescription = null;
		target.standardGSYVideoPlayer = null;
	}
}
