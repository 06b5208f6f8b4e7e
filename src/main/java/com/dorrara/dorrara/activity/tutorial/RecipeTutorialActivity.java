/*
 * Runs a step-by-step recipe tutorial: it looks up the recipe in RecipeCache by the id in the
 * launching Intent, pages through its steps with a ViewPager, and keeps a strip of step timers and
 * per-step video action buttons above the pager. The complete button drives progress: on a timed
 * step a press starts the timer and opens a confirm prompt, and on an untimed step it advances the
 * pager and the progress bar. Overlay prompts in promptContainer (intro, confirm, video, check,
 * final, finish) replace one another, and leaving through the exit dialog or the final prompt
 * posts an UpdateTutorial event before finishing. Step fragments register through the
 * TutorialStepListener callbacks so they can be refreshed together, and timers and sound players
 * are released in onDestroy.
 */
package com.dorrara.dorrara.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.core.bean.recipe.Video;
import com.dorrara.core.event.UpdateTutorial;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.layoutbindings.CheckBinding;
import com.dorrara.dorrara.layoutbindings.ConfirmBinding;
import com.dorrara.dorrara.layoutbindings.FinalBinding;
import com.dorrara.dorrara.layoutbindings.FinishBinding;
import com.dorrara.dorrara.layoutbindings.IntroBinding;
import com.dorrara.dorrara.layoutbindings.VideoBinding;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.recipe.tutorial.TutorialPagerAdapter;
import com.dorrara.dorrara.recipe.tutorial.TutorialStepFragment;
import com.dorrara.dorrara.recipe.preview.IngredientsFragment;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.DateUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.StepTimerView;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives attach, detach, shown and update callbacks from the TutorialStepFragment pages the
 * adapter creates.
 */
public class RecipeTutorialActivity extends BaseActivity2 implements TutorialStepFragment.TutorialStepListener {
    /**
     * Read from the "data" extra and only used to choose the singular or plural ingredient title;
     * it stays 0 when the two-argument createIntent is used.
     */
    protected int dataValue;

    /**
     * True when the step at currentStep has a positive duration; completeStep clears it so the
     * next press advances instead of starting the timer again.
     */
    protected boolean hasTimer;
    protected ImageButton completeButton;

    private int recipeId;
    private String servingSize;

    /**
     * One index shared by the steps list, the pager pages and the timers keys; advanceStep keeps
     * it below the adapter's page count.
     */
    private int currentStep;

    private Recipe recipe;

    /**
     * Looping alarm sound; finish pauses and rewinds it and onDestroy releases it.
     */
    private MediaPlayer alarmPlayer;
    private MediaPlayer startPlayer;
    private MediaPlayer nextStepPlayer;

    /**
     * Timer created for the current step but not yet started; startActiveTimer starts it once and
     * then clears this field.
     */
    private StepTimerView activeTimer;
    /**
     * Timer views keyed by step index, so returning to a step reuses its timer instead of
     * inflating another.
     */
    private SparseArray<StepTimerView> timers;

    private View stepProgress;
    private ViewPager viewPager;
    private View pauseMenu;
    private View tutorialView;
    private LinearLayout stepTimerArea;
    private RelativeLayout promptContainer;


    private TutorialPagerAdapter pagerAdapter;
    /**
     * Video buttons currently in stepTimerArea, kept so the next step can remove exactly these and
     * leave the timers in place.
     */
    private List<View> actionViews;
    private ArrayList<TutorialStepFragment> stepFragments;
    private ArrayList<Step> steps;

    /**
     * Set by playTutorialIntro; once true, the pause menu consumes every touch it receives.
     */
    boolean tutorialShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_tutorial_recipe);
        promptContainer = (RelativeLayout) findViewById(R.id.recipeTutorialView);
        pauseMenu = findViewById(R.id.pauseMenuContainer);
        tutorialView = findViewById(R.id.tutorialView);

        timers = new SparseArray<>();
        actionViews = new ArrayList<>();
        steps = new ArrayList<>();

        stepTimerArea = (LinearLayout) findViewById(R.id.stepTimerArea);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // MediaPlayer.create returns an already prepared player, so start can be called later
        // without preparing.
        alarmPlayer = MediaPlayer.create(this, R.raw.step_timer_alarm);
        alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        alarmPlayer.setLooping(true);

        startPlayer = MediaPlayer.create(this, R.raw.step_timer_start);
        startPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        nextStepPlayer = MediaPlayer.create(this, R.raw.step_next);
        nextStepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        stepProgress = findViewById(R.id.recipeStepProgress);

        // Extras must be read first, because attaching uses recipeId and setupTutorial uses
        // servingSize and dataValue.
        readIntentExtras(getIntent());
        attachToRecipe2(recipeId);
        completeButton = (ImageButton) findViewById(R.id.completeButton);
        completeButton.setOnTouchListener(new TouchFeedbackListener());
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCompleteClicked(false);
            }
        });
        // completeButton is looked up only after the tutorial is set up; this picks its icon for
        // step 0.
        updateCompleteButton();
    }

    private void readIntentExtras(Intent intent) {
        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        // Keys match the ones createIntent writes; a missing int reads as 0.
        recipeId = args.getInt("recipeID");
        dataValue = args.getInt("data");
        // A missing serving size is marked with a sentinel that setupTutorial replaces with the
        // recipe's own servings.
        servingSize = args.containsKey("servingSize")? args.getString("servingSize"): "no_sering_size";
        onIntentParsed();
    }


    private void attachToRecipe2(int recipeId) {
        // loadRecipe reads the field before it is reassigned; from onCreate both hold the same id,
        // and the cache is read again two lines below.
        loadRecipe(this.recipeId);
        this.recipeId = recipeId;
        this.recipe = RecipeCache.getInstance().getRecipe(this.recipeId);
        // On a cache miss the user sees a toast and a warning with user id and recipe id is
        // reported; the pager adapter and step fragment list are then not set up.
        if ((recipe == null)) {
            ToastUtils.show(R.string.crash_message);
            String errorInfo = "[uid:" + SessionManager.getUserId() +
                    "][recipe_load_failed][RecipeTutorialActivity.class][attachToRecipe()] + recipe Id: " + this.recipeId;
            ErrorReporter.getInstance().report(errorInfo, "WARING");
            return;
        }
        steps = recipe.getSteps();
        setupTutorial();
    }

    private void setupTutorial() {
        // Resets all per-recipe state: empty timer strip, 1-pixel progress bar, fresh timer map
        // and step 0.
        stepTimerArea.removeAllViews();
        setProgressWidth(1);
        timers = new SparseArray<>();
        currentStep = 0;
        stepFragments = new ArrayList<>();
        viewPager.setOffscreenPageLimit(1);
        // For example, a recipe with 4 servings launched without the extra gets servingSize "4".
        if("no_sering_size".equalsIgnoreCase(servingSize)){
            servingSize = "" + recipe.getServings();
        }
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), recipeId, servingSize);
        viewPager.setAdapter(pagerAdapter);
        // Returning true consumes the touch, so after the intro has played the pause menu stops
        // reacting to it; before that, touches are handled normally.
        pauseMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(tutorialShown){
                    return true;
                }else {
                    return false;
                }

            }
        });

        // list of ingredients
        TextView ingredientTitle = (TextView) findViewById(R.id.tv_ingredient_title);
        // dataValue picks the singular or plural ingredient string.
        ViewUtils.setText(ingredientTitle, StringUtils.pluralize(dataValue, R.string.ingredient, R.string.ingredients));
        Bundle data = new Bundle();
        data.putInt("recipeID", recipeId);
        data.putBoolean("recipe", true);
        getSupportFragmentManager().beginTransaction().replace(R.id.ingredientList, IngredientsFragment.newInstance(data)).commit();
        // Removes any click action from the voice button for the tutorial.
        pauseMenu.findViewById(R.id.btn_recipe_voice).setOnClickListener(null);
        // Builds the strip for step 0, then opens the first overlay prompt.
        showStepTimer();
        showIntroView();
    }


    private void loadRecipe(int id) {
        recipe = RecipeCache.getInstance().getRecipe(id);
    }

    /**
     * Returns null only for a recipe with no steps; callers must keep currentStep below the step
     * count.
     */
    private Step getCurrentStep() {
        if (recipe.getSteps().size() == 0) {
            return null;
        }
        return recipe.getSteps().get(currentStep);
    }

    @Override
    public void onBackPressed() {
        showFinishPrompt();

    }

    /**
     * Starts the pending timer with its sound and asks the user to confirm.
     */
    public void onTimerDone(int step) {
        startActiveTimer();
        showConfirmDialog();
    }


    public void advanceStep(int step) {
        // Removes whichever prompt is open before moving on.
        promptContainer.removeAllViews();
        if(!tutorialShown){
            playTutorialIntro();
        }
        currentStep = step + 1;
        int stepCount = pagerAdapter.getCount();
        // With 3 pages, step 0 shows page 1; step 2 gives 3, which is not below 3, so the index is
        // clamped to 2, the completion event is posted and the activity finishes.
        if (currentStep < stepCount) {
            viewPager.setCurrentItem(currentStep, true);
            updateCompleteButton();
            showStepTimer();
        } else {
            currentStep = stepCount - 1;
            updateCompleteButton();
            postUpdateTutorial();
            finish();
        }
        // The progress bar is recalculated even after finish has been requested.
        updateProgress();
    }

    private void updateProgress() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int stepCount = pagerAdapter.getCount();
        if (stepCount == 0) {
            return;
        }
        // For example, a 1080-pixel screen at currentStep 1 of 4 pages gives a 270-pixel bar; the
        // cast truncates.
        int width = (int) (screenWidth * ((float) currentStep / stepCount));
        setProgressWidth(width);
    }

    /**
     * Sets the bar's layout width directly in pixels.
     */
    private void setProgressWidth(int width) {
        ViewGroup.LayoutParams params = stepProgress.getLayoutParams();
        params.width = width;
        stepProgress.setLayoutParams(params);
        stepProgress.postInvalidate();
    }

    @Override
    public void finish() {
        // Stops and rewinds the alarm on every exit path, including both that post an event.
        alarmPlayer.pause();
        alarmPlayer.seekTo(0);
        super.finish();
    }

    private void postUpdateTutorial() {
        // Value 1 is posted on the completion paths (last step passed or final prompt confirmed);
        // value 2 on exit confirmation.
        EventBus.getDefault().post(new UpdateTutorial(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Each step timer is released before the sound players.
        if (timers.size() > 0) {
            for (int i = 0; i < timers.size(); i++) {
                StepTimerView timer = timers.valueAt(i);
                timer.release();
            }
        }
        alarmPlayer.release();
        startPlayer.release();
        nextStepPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onStepFragmentAttached(TutorialStepFragment tutorialStepFragment) {
        // Fragments are collected as the pager attaches them so onStepsUpdated reaches every live
        // page; detached ones are removed.
        stepFragments.add(tutorialStepFragment);
    }

    @Override
    public void onStepFragmentDetached(TutorialStepFragment tutorialStepFragment) {
        if (stepFragments != null) {
            stepFragments.remove(tutorialStepFragment);
        }
    }

    @Override
    public void onStepMessage(String text) {
    }

    @Override
    public void onStepsUpdated() {
        for (TutorialStepFragment fragment : stepFragments) {
            fragment.updateStep();
        }
    }

    @Override
    protected void setupViews() {

    }


    /**
     * Builds the timer and video buttons for currentStep in stepTimerArea.
     */
    private void showStepTimer() {
        Step step = getCurrentStep();
        if (step == null) {
            return;
        }
        float stepDuration = step.getDuration();
        // Steps with zero duration get no timer.
        if (stepDuration > 0) {
            StepTimerView timerView = timers.get(currentStep);
            // An existing timer for this step ends the method here, which also leaves the previous
            // step's video buttons in place.
            if (timerView != null) {
                return;
            } else {
                View timerViewHost = getLayoutInflater().inflate(R.layout.element_step_timer, null);
                // The float duration is truncated to long before DateUtils converts it.
                timerView = new StepTimerView(timerViewHost,
                        DateUtils.toTimerDuration((long) stepDuration),
                        new StepTimerView.StepTimerCallback() {
                            @Override
                            public void onFinished() {
                            }
                        });
                // Earlier steps' timer views stay in the strip; only video buttons are swapped per
                // step.
                timers.put(currentStep, timerView);
                stepTimerArea.addView(timerViewHost);
                activeTimer = timerView;
            }
        }

        // replace the previous step's action video buttons
        for (View actionView : actionViews) {
            stepTimerArea.removeView(actionView);
        }
        actionViews.clear();
        // steps holds the same list as recipe.getSteps().
        List<Video> videoList = steps.get(currentStep).getVideos();
        if (videoList == null || videoList.size() == 0) {
            Logger.d("");
        } else {
            for (Video video : videoList) {
                // Buttons are added while the strip holds at most 6 children, so it tops out at 7,
                // and timers count too; one timer with 8 videos adds 6 buttons.
                if (stepTimerArea.getChildCount() <= 6) {
                    View actionView = getLayoutInflater().inflate(R.layout.element_action_video, null);
                    ((TextView) actionView.findViewById(R.id.actionText)).setText(video.getAction());
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    actionView.setOnTouchListener(new TouchFeedbackListener());
                    stepTimerArea.addView(actionView);
                    actionViews.add(actionView);
                }
            }
        }
    }

    /**
     * Plays the start sound and starts the timer once; a second call does nothing until
     * showStepTimer creates a new one.
     */
    private void startActiveTimer() {
        if (activeTimer != null) {
            startPlayer.start();
            activeTimer.start();
            activeTimer = null;
        }
    }

    /**
     * Keys must match those readIntentExtras reads.
     */
    public static Intent createIntent(Context context, int recipeId, String servingSize, int data) {
        Intent intent = createIntent(context, recipeId);
        intent.putExtra("servingSize", servingSize);
        intent.putExtra("data", data);
        return intent;
    }
    /**
     * Without servingSize and data, the tutorial uses the recipe's servings and an ingredient
     * count of 0.
     */
    public static Intent createIntent(Context context, int recipeId) {
        Intent intent = new Intent(context, RecipeTutorialActivity.class);
        intent.putExtra("recipeID", recipeId);
        return intent;
    }

    protected void showIntroView() {
        // Each show method clears the container first, so the new prompt replaces the old one.
        promptContainer.removeAllViews();
        View view = IntroBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView skipText = (TextView) view.findViewById(R.id.skipText);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        promptContainer.addView(view);
    }

    /**
     * Shown after a timer starts; confirming leads to the video prompt and then the check prompt.
     */
    private void showConfirmDialog() {
        promptContainer.removeAllViews();
        View view = ConfirmBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView skipText = (TextView) view.findViewById(R.id.skipText);
        TextView confirmText = (TextView) view.findViewById(R.id.confirmButton);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoPrompt();
            }
        });
        // Registering a listener makes the shade clickable, so taps on it stop there instead of
        // reaching views underneath.
        view.findViewById(R.id.blackShade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        promptContainer.addView(view);
    }

    private void showVideoPrompt() {
        promptContainer.removeAllViews();
        View view = VideoBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView skipText = (TextView) view.findViewById(R.id.skipText);
        TextView confirmText = (TextView) view.findViewById(R.id.confirmButton);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("RecipeTutorialActivity", "onClick: addVideo");
                showCheckPrompt();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        promptContainer.addView(view);
    }

    /**
     * Prompt for the back button; its only button opens the exit dialog.
     */
    private void showFinishPrompt() {
        promptContainer.removeAllViews();
        View view = FinishBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView confirmText = (TextView) view.findViewById(R.id.confirmButton);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        promptContainer.addView(view);
    }

    /**
     * Confirming posts the completion event and finishes; the complete button is hidden while this
     * prompt is up.
     */
    private void showFinalPrompt() {
        promptContainer.removeAllViews();
        View view = FinalBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView confirmText = (TextView) view.findViewById(R.id.confirmButton);
        TextView skipText = (TextView) view.findViewById(R.id.skipText);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postUpdateTutorial();
                finish();
            }
        });
        view.findViewById(R.id.blackShade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        completeButton.setVisibility(View.GONE);
        promptContainer.addView(view);
    }

    /**
     * Last prompt in the confirm chain; its skip text opens the exit dialog.
     */
    private void showCheckPrompt() {
        promptContainer.removeAllViews();
        View view = CheckBinding.inflate(LayoutInflater.from(this), promptContainer, false)
                .getRoot();
        TextView skipText = (TextView) view.findViewById(R.id.skipText);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("RecipeTutorialActivity", "onClick: addCheck");
                showExitDialog();
            }
        });
        promptContainer.addView(view);
    }

    /**
     * Finishes only when the user confirms, posting value 2 first.
     */
    private void showExitDialog() {
        ExitConfirmDialog.show(this, new ExitConfirmDialog.ExitCallback() {
            @Override
            public void onConfirm() {
                EventBus.getDefault().post(new UpdateTutorial(2));
                finish();
            }
        });
    }

    /**
     * Called when the pager shows a step; at index 1, right after the first advance, the overlay
     * gives way to the final prompt and the pause menu appears.
     */
    @Override
    public void onStepShown() {
        if (currentStep == 1) {
            promptContainer.removeAllViews();
            tutorialView.setVisibility(View.GONE);
            showFinalPrompt();
            pauseMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is set first, so later advances skip the intro and the pause menu starts consuming
     * touches.
     */
    private void playTutorialIntro() {
        tutorialShown = true;
        Animation tutorialAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_recipe_tutorial);
        View skipText = tutorialView.findViewById(R.id.skipText);
        skipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        tutorialView.startAnimation(tutorialAnimation);
        tutorialAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay becomes visible as the fade begins.
                tutorialView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The bounds check leaves hasTimer false for an index past the last step, which shows the done
     * icon.
     */
    protected void updateCompleteButton() {
        hasTimer = false;
        if (recipe != null && recipe.getSteps() != null && recipe.getSteps().size() > currentStep) {
            Step step = recipe.getSteps().get(currentStep);
            hasTimer = step.getDuration() > 0;
        }
        if (hasTimer) {
            completeButton.setImageResource(R.drawable.icon_stepbystep_starttimer);
        } else {
            completeButton.setImageResource(R.drawable.button_step_done);
        }
    }


    /**
     * The button passes false: on a timed step the first press starts the timer and opens the
     * confirm prompt; hasTimer is then false, so the second press advances.
     */
    public void onCompleteClicked(boolean viaShortcut) {
        if (hasTimer) {
            completeStep(viaShortcut);

        } else {
            advanceStep(currentStep);
        }
    }

    /**
     * With reset true, the nested call sees hasTimer false and advances at once, clearing the
     * confirm prompt just shown; the button icon is not refreshed here.
     */
    protected void completeStep(boolean reset) {
        hasTimer = false;
        onTimerDone(currentStep);
        if (reset) {
            onCompleteClicked(false);
        }
    }
}
