/*
 * Fills the fragment's title and list view fields from a source view, and clears them again on
 * unbind. Unbinding is allowed only once.
 */
package com.dorrara.dorrara.recipe.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class StepsFragment_ViewBinding implements Unbinder {
	private StepsFragment target;

	public StepsFragment_ViewBinding(StepsFragment target, View source) {
		this.target = target;

		// A missing id or a view of the wrong type makes this lookup throw, naming the field in
		// the message.
		target.tvStepTitle = Utils.findRequiredViewAsType(source, R.id.tv_preview_step_title, "field 'tvStepTitle'", TextView.class);
		target.llStepContainer = Utils.findRequiredViewAsType(source, R.id.llStepContainer, "field 'llStepContainer'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		StepsFragment target = this.target;
		// A second call throws instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvStepTitle = null;
		target.llStepContainer = null;
	}
}
