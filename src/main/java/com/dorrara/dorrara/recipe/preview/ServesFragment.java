/*
 * Fills the serving row of the recipe preview from the cached recipe and keeps the servings text
 * in step with the serving-size picker. While the fragment is resumed, a local broadcast receiver
 * takes each serving-size message and rewrites the text through showServings. The view comes from
 * createView without a section header and is rebuilt on every onCreateView.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.FragmentPreviewServesBinding;
import com.dorrara.dorrara.util.ViewUtils;

/**
 * The recipe's serving row: the servings it is shown for (following the serving-size picker's
 * UPDATE_SERVING_SIZE_MESSAGE), how many ingredients it has and how often it was cooked.
 */
public class ServesFragment extends PreviewBaseFragment {

    /**
     * Null until a recipe has been found, which the receiver checks before writing.
     */
    private TextView servesText;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return FragmentPreviewServesBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        servesText = (TextView) rootView.findViewById(R.id.tv_preview_serves_count);
        showServings(recipe.getCustomServingSize());
        int ingredients = recipe.getIngredients().size();
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_ingredient_count),
                getResources().getQuantityString(R.plurals.preview_ingredient_count, ingredients, ingredients));
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_cooked_count),
                getString(R.string.preview_cooked_count, recipe.getCookedCount()));
        return rootView;
    }

    private void showServings(String servings) {
        int count;
        try {
            // The custom serving size is a string, so "6" shows six servings. Null, empty or
            // non-numeric text falls back to the recipe's own servings.
            count = Integer.parseInt(servings);
        } catch (NumberFormatException e) {
            count = recipe.getServings();
        }
        ViewUtils.setText(servesText, getResources().getQuantityString(R.plurals.preview_serving_count, count, count));
    }

    private final BroadcastReceiver servingSizeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A message that arrives when the recipe was missing, and so the text view was never
            // found, is ignored.
            if (recipe != null && servesText != null) {
                showServings(intent.getStringExtra("servingSize"));
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and removed in onPause, so messages reach only a
        // resumed row and the receiver is never left registered once the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(servingSizeReceiver,
                new IntentFilter("UPDATE_SERVING_SIZE_MESSAGE"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(servingSizeReceiver);
        super.onPause();
    }

    public static ServesFragment newInstance(Bundle bundle) {
        ServesFragment fragment = new ServesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
