/*
 * Shows one row for each step of a recipe, with a numbered title, an optional photo, a description
 * worked out for the current serving size and, for steps with video, a looping muted player. Rows
 * are built by inflating the generated layout binding, after which the holder binds its fields.
 * setServingSize replaces the custom size and rebinds every row, so each description is worked out
 * again. A video row sets up and starts its player only when its container reports a visibility
 * change and the player is not already playing.
 */
package com.dorrara.dorrara.recipe.preview.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.core.customview.VisibleView;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.layoutbindings.ItemStepBinding;
import com.dorrara.dorrara.util.FileHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.SampleCoverVideo;

import java.util.ArrayList;
import java.util.List;

public class ListMultiNormalAdapter extends RecyclerView.Adapter<ListMultiNormalAdapter.RecipeStepHolder> {

	/**
	 * The recipe must not be null, since it is dereferenced here; a null step list is handled by
	 * getItemCount.
	 */
	public ListMultiNormalAdapter(Context context, Recipe recipe) {
		this.context = context;
		steps = recipe.getSteps();
		this.recipe = recipe;
		this.servings = recipe.getServings();
		customServingSize = recipe.getCustomServingSize();
	}

	/**
	 * Inner class, so each holder keeps a reference to its adapter.
	 */
	public class RecipeStepHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.preview_steps_image_container)
		View imageContainer;

		@BindView(R.id.iv_preview_step_title)
		TextView stepNumber;

		@BindView(R.id.ll_preview_step_container)
		VisibleView stepContainer;

		@BindView(R.id.iv_preview_step_content)
		TextView stepDescription;

		@BindView(R.id.player_preview_step_video)
		SampleCoverVideo standardGSYVideoPlayer;

		@BindView(R.id.iv_preview_step_image)
		ImageView stepPhoto;

		@BindView(R.id.pb_overview_step_loading)
		ProgressBar loadingView;

		public RecipeStepHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Field initializers run before the constructor body, so the recipe's list replaces this empty
	 * one, even when that list is null.
	 */
	private List<Step> steps = new ArrayList<>();

	private Context context;

	private Recipe recipe;
	private int servings;
	private String customServingSize;

	@Override
	public RecipeStepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecipeStepHolder viewHolder = createStepHolder(parent, viewType);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecipeStepHolder holder, int position) {
		bindStepHolder(holder, position);
	}

	@Override
	public int getItemCount() {
		// A null step list is shown as zero rows.
		return steps == null ? 0 : steps.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public RecipeStepHolder createStepHolder(ViewGroup parent, int viewType) {
		// Not attached to the parent, because the RecyclerView attaches rows itself.
		View view = ItemStepBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
		RecipeStepHolder viewHolder = new RecipeStepHolder(view);
		return viewHolder;
	}

	public void bindStepHolder(RecipeStepHolder holder, final int position) {
		final Step step = steps.get(position);

		final boolean hasVideo = recipe.getSteps().get(position).hasVideo();

		// The quantity and the format argument are both position + 1, so the row at position 2
		// uses the plural form for 3 and shows 3.
		String stepTitle = ResourceUtils.getResources()
				.getQuantityString(R.plurals.steps, position + 1, position + 1);
		ViewUtils.setText(holder.stepNumber, stepTitle);

		holder.stepPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

		recipe.attachStepsPhoto(holder.stepPhoto, holder.loadingView,
				position, R.drawable.default_placeholder);
		// The container is hidden for a step without a photo and shown again for a step with one.
		if (!recipe.getSteps().get(position).hasStepPhoto()) {
			holder.imageContainer.setVisibility(View.GONE);
		} else {
			holder.imageContainer.setVisibility(View.VISIBLE);
		}

		// Uses the recipe's base servings as a string, the current custom size, the app's unit
		// system and the ingredients, so a later setServingSize changes this text when the row is
		// bound again.
		String stepContent = "" + step.getDescription(
				String.valueOf(servings), customServingSize,
				AppSettings.INSTANCE.getUnitSystem(), recipe.getIngredients());
		ViewUtils.setText(holder.stepDescription, stepContent);

		// Both branches set the player's visibility and the container's listener, so a recycled
		// holder never keeps settings from a different kind of row.
		if (hasVideo) {
			holder.stepContainer.requestFocusFromTouch();
			holder.standardGSYVideoPlayer.setVisibility(View.VISIBLE);
			final String videoUrl = recipe.getStepVideoUrlByIndex(position);
			String photoUrl = recipe.getSteps().get(position).getPhotoUrl();
			// The tag and position mark which list row this player belongs to within the shared
			// video manager.
			holder.standardGSYVideoPlayer.setPlayTag("ListMultiNormalAdapter");
			holder.standardGSYVideoPlayer.setPlayPosition(position);
			//增加封面
			try {
				holder.standardGSYVideoPlayer.loadCoverImage(photoUrl, R.drawable.default_placeholder);
			} catch (Exception e) {
			}
			holder.standardGSYVideoPlayer.setReleaseWhenLossAudio(false);
			// Hides the step photo once preparing starts, and mutes the shared manager when the
			// video is prepared and again on each completion.
			holder.standardGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
				@Override
				public void onClickStartIcon(String url, Object... objects) {
					super.onClickStartIcon(url, objects);
				}

				@Override
				public void onStartPrepared(String url, Object... objects) {
					super.onStartPrepared(url, objects);
					holder.stepPhoto.setVisibility(View.GONE);
				}

				@Override
				public void onPrepared(String url, Object... objects) {
					GSYVideoManager.instance().setNeedMute(true);
					super.onPrepared(url, objects);
				}

				@Override
				public void onQuitFullscreen(String url, Object... objects) {
					super.onQuitFullscreen(url, objects);
				}

				@Override
				public void onEnterFullscreen(String url, Object... objects) {
					super.onEnterFullscreen(url, objects);
				}

				@Override
				public void onAutoComplete(String url, Object... objects) {
					GSYVideoManager.instance().setNeedMute(true);
					super.onAutoComplete(url, objects);
				}
			});
			// The player loops, so a started video keeps playing until it is paused or released.
			holder.standardGSYVideoPlayer.setLooping(true);
			holder.stepContainer.setOnVisibilityChangedListener(
					new VisibleView.OnVisibilityChangedListener() {
				@Override
				public void onVisibilityChanged() {
					// Setup and start happen only when the player is idle; the video is set up
					// lazily with caching enabled in the app's video cache directory.
					if (!holder.standardGSYVideoPlayer.getCurrentPlayer().isInPlayingState()) {
						holder.standardGSYVideoPlayer.setUpLazy(videoUrl, true, FileHelper.getVideoCacheDir(), null, "");
						holder.standardGSYVideoPlayer.startPlayLogic();
					}
				}
			});
		} else {
			holder.standardGSYVideoPlayer.setVisibility(View.GONE);
			holder.stepContainer.setOnVisibilityChangedListener(null);
		}
	}

	public void setServingSize(String servingSize) {
		// Rebinds every row so that each description picks up the new size.
		this.customServingSize = servingSize;
		notifyDataSetChanged();
	}
}
