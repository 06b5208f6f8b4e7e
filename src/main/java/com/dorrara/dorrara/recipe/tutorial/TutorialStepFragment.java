/*
 * Shows one step of the cooking tutorial from its arguments (recipe id, step index and the
 * prepared instruction text) and keeps the host activity informed through TutorialStepListener.
 * The host is taken in onAttach only if it implements the interface. It is then told when the page
 * attaches, detaches and becomes visible, and it receives the step's tip when the tip view is
 * tapped. updateStep draws the page from the cached recipe, and the host may call it again once
 * the view exists.
 */
package com.dorrara.dorrara.recipe.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.FragmentRecipeBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.util.StringUtils;

/**
 * One step page of the cooking tutorial (the cooking-mode page, without media): it tells the
 * tutorial screen when it is attached, detached and shown, and passes on the step's tip.
 */
public class TutorialStepFragment extends Fragment {

    /**
     * What a tutorial step page tells the tutorial screen.
     */
    public interface TutorialStepListener {
        void onStepFragmentAttached(TutorialStepFragment fragment);

        void onStepFragmentDetached(TutorialStepFragment fragment);

        void onStepMessage(String text);

        void onStepsUpdated();

        void onStepShown();
    }

    /**
     * Set only while the fragment is attached to a host that implements TutorialStepListener and
     * null otherwise, which is why every use of it is guarded.
     */
    private TutorialStepListener listener;
    /**
     * The root of the inflated layout; it is null until onCreateView runs, and updateStep returns
     * early while it is.
     */
    private View root;

    /**
     * The keys "recipeID", "index" and "instruction" are read back by getStepIndex and updateStep,
     * so they must stay in step with these.
     */
    public static TutorialStepFragment newInstance(int recipeId, int index, String instruction) {
        Bundle args = new Bundle();
        args.putInt("recipeID", recipeId);
        args.putInt("index", index);
        args.putString("instruction", instruction);
        TutorialStepFragment fragment = new TutorialStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getStepIndex() {
        return getArguments().getInt("index");
    }

    /**
     * A host that does not implement the listener receives no events, but the page still draws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TutorialStepListener) {
            listener = (TutorialStepListener) context;
            listener.onStepFragmentAttached(this);
        }
    }

    @Override
    public void onDetach() {
        // The listener is cleared after the detach call, so no later event reaches a host the
        // fragment has left.
        if (listener != null) {
            listener.onStepFragmentDetached(this);
            listener = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = FragmentRecipeBinding.inflate(inflater, container, false).getRoot();
        // Called here because root has only just been set; earlier calls to updateStep would have
        // returned without drawing.
        updateStep();
        return root;
    }

    /**
     * The page became the current one: the tutorial moves its script on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called while the fragment is not attached; listener is null then and no
        // event is sent.
        if (isVisibleToUser && listener != null) {
            listener.onStepShown();
        }
    }

    /**
     * Shows the step again from the cached recipe.
     */
    public void updateStep() {
        if (root == null) {
            return;
        }
        Recipe recipe = RecipeCache.getInstance().getRecipe(getArguments().getInt("recipeID"));
        int index = getStepIndex();
        // The step count shown on the page; it is 0 when the recipe isn't cached or has no steps.
        // For example, index 2 of a 5-step recipe shows step 3 of 5.
        int count = recipe == null || recipe.getSteps() == null ? 0 : recipe.getSteps().size();
        // An index beyond the count uses a new Step instead, so the tip code below still has a
        // step to read.
        final Step step = index < count ? recipe.getSteps().get(index) : new Step();
        ((TextView) root.findViewById(R.id.stepNumber)).setText(getString(R.string.step_number, index + 1, count));
        ((TextView) root.findViewById(R.id.stepText)).setText(getArguments().getString("instruction"));
        View tip = root.findViewById(R.id.stepTip);
        // The tip view is hidden when the step's tip text is empty.
        tip.setVisibility(StringUtils.isEmpty(step.getTips()) ? View.GONE : View.VISIBLE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a tap after detach sends nothing.
                if (listener != null) {
                    listener.onStepMessage(step.getTips());
                }
            }
        });
    }
}
