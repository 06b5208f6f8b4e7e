/*
 * Builds one step page of cooking mode from the cached recipe and from the instruction text given
 * to newInstance. The page is linked to the hosting activity through StepFragmentCallback: it
 * registers on attach, unregisters on detach, and forwards tip taps, page taps and clip starts to
 * the host. Clips play in the page's VideoView. playVideo asks the host to pause every page first.
 * pause runs when a clip finishes or fails, and it can also be called from outside.
 */
package com.dorrara.dorrara.recipe.step;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.RecipeActivity;
import com.dorrara.dorrara.databinding.FragmentRecipeBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.recipe.StepFragmentListener;
import com.dorrara.dorrara.util.StringUtils;

/**
 * One page of cooking mode: the step's number and text (scaled to the chosen servings), its tip,
 * and the step's action clips, which play over the page when asked (a YouTube link opens in the
 * YouTube player instead). A tap on the page dismisses the tutorial overlay and opens the pause
 * menu. The page registers with the cooking screen (StepFragmentCallback) while attached.
 */
public class StepFragment extends Fragment implements StepFragmentListener {

    /**
     * What a step page asks of the cooking screen.
     */
    public interface StepFragmentCallback {
        /**
         * Called from onAttach with this page, which the host holds until unregisterFragment is
         * called from onDetach.
         */
        void registerFragment(StepFragmentListener fragment);

        void unregisterFragment(StepFragmentListener fragment);

        void onTutorialDismissed();

        void showTip(String tipText);

        /**
         * Asked before a clip starts so that clips on other pages stop.
         */
        void pauseStepFragments();
    }

    /**
     * Argument keys set by newInstance. The step text is passed in already written rather than
     * read from the recipe.
     */
    private static final String ARG_RECIPE_ID = "recipeID";
    private static final String ARG_INDEX = "index";
    private static final String ARG_INSTRUCTION = "instruction";

    /**
     * Set only while the page is attached to an activity that implements the callback, and every
     * use checks it for null.
     */
    private StepFragmentCallback callback;
    private VideoView actionVideo;

    public static StepFragment newInstance(int recipeId, int index, String instruction) {
        Bundle args = new Bundle();
        args.putInt(ARG_RECIPE_ID, recipeId);
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_INSTRUCTION, instruction);
        StepFragment fragment = new StepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getStepIndex() {
        // Without arguments the index is -1, which matches no step.
        return getArguments() == null ? -1 : getArguments().getInt(ARG_INDEX);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves callback null, so taps and clip
        // starts then reach no host.
        if (context instanceof StepFragmentCallback) {
            callback = (StepFragmentCallback) context;
            callback.registerFragment(this);
        }
    }

    @Override
    public void onDetach() {
        if (callback != null) {
            callback.unregisterFragment(this);
            callback = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = FragmentRecipeBinding.inflate(inflater, container, false).getRoot();
        // The recipe must already be in RecipeCache. If it is not, the count is 0 and a new Step
        // is used.
        Recipe recipe = RecipeCache.getInstance().getRecipe(getArguments().getInt(ARG_RECIPE_ID));
        int index = getStepIndex();
        int count = recipe == null || recipe.getSteps() == null ? 0 : recipe.getSteps().size();
        // An index outside the steps also gets a new Step, so the page still builds. Index 2 of a
        // five-step recipe reads the third step.
        final Step step = index >= 0 && index < count ? recipe.getSteps().get(index) : new Step();

        ((TextView) root.findViewById(R.id.stepNumber)).setText(getString(R.string.step_number, index + 1, count));
        ((TextView) root.findViewById(R.id.stepText)).setText(getArguments().getString(ARG_INSTRUCTION));

        View tip = root.findViewById(R.id.stepTip);
        // The tip button is shown only when the step has tip text.
        tip.setVisibility(StringUtils.isEmpty(step.getTips()) ? View.GONE : View.VISIBLE);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.showTip(step.getTips());
                }
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTutorialDismissed();
                }
            }
        });

        actionVideo = (VideoView) root.findViewById(R.id.actionVideo);
        // A finished clip and a failed one both go through pause, which hides the video view
        // again.
        actionVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pause();
            }
        });
        actionVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pause();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
        return root;
    }

    /**
     * Plays one of the step's action clips over the page (streamed); other pages stop theirs first.
     */
    public void playVideo(String url) {
        // Nothing happens for an empty url or before the view is created.
        if (StringUtils.isEmpty(url) || actionVideo == null) {
            return;
        }
        // YouTube links are recognized by substring and go to the activity's YouTube player, but
        // only when the host is RecipeActivity.
        if (url.contains("youtube.com") || url.contains("youtu.be")) {
            if (getActivity() instanceof RecipeActivity) {
                ((RecipeActivity) getActivity()).playYoutube(url);
            }
            return;
        }
        if (callback != null) {
            // Other pages are paused before this clip becomes visible, so only one clip plays at a
            // time.
            callback.pauseStepFragments();
        }
        actionVideo.setVisibility(View.VISIBLE);
        actionVideo.setVideoURI(Uri.parse(url));
        actionVideo.start();
    }

    /**
     * Stops an action clip that is playing and hides it.
     */
    public void pause() {
        // Acting only on a visible video makes repeated pause calls harmless and leaves a page
        // with no clip untouched.
        if (actionVideo != null && actionVideo.getVisibility() == View.VISIBLE) {
            actionVideo.stopPlayback();
            actionVideo.setVisibility(View.GONE);
        }
    }
}
