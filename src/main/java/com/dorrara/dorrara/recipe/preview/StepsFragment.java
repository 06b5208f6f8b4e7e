/*
 * Shows a recipe's steps as a vertical list and keeps the serving size used in their text in step
 * with a local broadcast. The code after super.onCreateView reads rootView and the bound views, so
 * the base call must have filled them first. The receiver is registered in onResume and
 * unregistered in onPause, so updates arrive only while the fragment is resumed, and each update
 * is passed to the adapter on the UI thread. The shared video manager is resumed, paused and
 * released along with the fragment's lifecycle.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.layoutbindings.FragmentStepsBinding;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.recipe.preview.adpter.ListMultiNormalAdapter;

public class StepsFragment extends PreviewBaseFragment {

	@BindView(R.id.tv_preview_step_title)
	TextView tvStepTitle;

	@BindView(R.id.llStepContainer)
	RecyclerView llStepContainer;

	/**
	 * Stays null when the recipe is null, which is why the receiver checks it before use.
	 */
	ListMultiNormalAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Starts as the recipe's custom serving size and is replaced by each matching broadcast.
	 */
	private String servingSize;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflated without attaching to the container, since the fragment's view is attached by
		// its host.
		return FragmentStepsBinding.inflate(inflater, container, false).getRoot();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// With no recipe the view is hidden and returned before any list setup, so the adapter is
		// never created.
		if (recipe == null) {
			this.rootView.setVisibility(View.GONE);
			return this.rootView;
		}
		servingSize = recipe.getCustomServingSize();

		String stepTitleTxt = ResourceUtils.getString(R.string.counts_step);
		ViewUtils.setText(tvStepTitle, stepTitleTxt);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		llStepContainer.setLayoutManager(layoutManager);
		// Tells the RecyclerView that changes to its items do not change its own size.
		llStepContainer.setHasFixedSize(true);

		adapter = new ListMultiNormalAdapter(getActivity(), recipe);
		llStepContainer.setAdapter(adapter);
		// Turns off nested scrolling for the RecyclerView, so it does not hand scroll events to a
		// scrolling parent.
		llStepContainer.setNestedScrollingEnabled(false);
		return this.rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and paired with the unregister in onPause; the action string
		// must match the one the sender uses.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(servingSizeReceiver,
				new IntentFilter("UPDATE_SERVING_SIZE_MESSAGE"));
		GSYVideoManager.onResume();
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}

	/**
	 * Required empty public constructor
	 */
	public StepsFragment() {
	}

	public static StepsFragment newInstance(Bundle extras) {
		StepsFragment fragment = new StepsFragment();
		// Arguments set here are kept by the platform when the fragment is re-created.
		fragment.setArguments(extras);
		return fragment;
	}

	private final BroadcastReceiver servingSizeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "servingSize" extra is ignored; if the key is present with a
			// null value, null is stored.
			if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey(
					"servingSize")) {
				return;
			}
			// The new size is stored before the activity check, so it is kept even when no
			// activity is attached.
			servingSize = intent.getExtras().getString("servingSize");
			if (getActivity() == null) {
				return;
			}
			// Posted through the activity so that the adapter update and its redraw run on the UI
			// thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The adapter is null when the recipe was null, so a broadcast in that state
					// is skipped here.
					if (adapter != null) {
						adapter.setServingSize(servingSize);
					}
				}
			});
		}
	};

	@Override
	public void onPause() {
		// Unregistering here, before super.onPause, ends updates as soon as the fragment leaves
		// the resumed state.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(servingSizeReceiver);
		super.onPause();
		GSYVideoManager.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases every player held by the shared video manager when the fragment is destroyed.
		GSYVideoManager.releaseAllVideos();
	}

}
