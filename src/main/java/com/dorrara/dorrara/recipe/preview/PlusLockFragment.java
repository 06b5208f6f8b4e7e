/*
 * Fills the lock section of a locked recipe's preview. The base class builds the view from
 * createView without a section header. onCreateView then counts the recipes in the recipe's first
 * bundle for the plural text and wires the unlock button to openPurchase. The purchase result goes
 * to the hosting activity, not to this fragment.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.Bundle;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.IAPConfirmActivity;
import com.dorrara.dorrara.databinding.FragmentPreviewPlusLockBinding;
import com.dorrara.dorrara.util.ViewUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * The Plus paywall of a locked recipe (one the server sent without its steps): the lock, how many
 * recipes its bundle unlocks, and the unlock button, which opens the purchase screen
 * (IAPConfirmActivity, extra "recipe" = the recipe's JSON) for the preview's result 10010.
 */
public class PlusLockFragment extends PreviewBaseFragment {

    /**
     * The activity's onActivityResult sees this request code when the purchase screen returns.
     */
    public static final int REQUEST_UNLOCK = 10010;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return FragmentPreviewPlusLockBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        List<Bundle> bundles = recipe.getBundles();
        // Only the first bundle counts. No bundles, or a first bundle without a recipe list, shows
        // zero, and a bundle of 12 recipes shows 12.
        int recipes = bundles == null || bundles.isEmpty() || bundles.get(0).getRecipes() == null
                ? 0 : bundles.get(0).getRecipes().size();
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_lock_bundle),
                getResources().getQuantityString(R.plurals.preview_bundle_count, recipes, recipes));
        rootView.findViewById(R.id.btn_preview_unlock).setOnClickListener(v -> openPurchase());
        return rootView;
    }

    private void openPurchase() {
        // A tap after the fragment has left its activity does nothing.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), IAPConfirmActivity.class);
        intent.putExtra("recipe", new Gson().toJson(recipe));
        // startActivityForResult is called on the activity, so its onActivityResult gets
        // REQUEST_UNLOCK as is, not a code changed by the fragment.
        getActivity().startActivityForResult(intent, REQUEST_UNLOCK);
    }

    public static PlusLockFragment newInstance(android.os.Bundle bundle) {
        PlusLockFragment fragment = new PlusLockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
