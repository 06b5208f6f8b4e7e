/*
 * Runs a recipe's step-by-step cooking screen: a ViewPager of step pages, narration audio and a
 * muted looping video for each step, countdown timers, optional voice commands, and an oven panel
 * that hands appliance steps to OvenMainActivity. The recipe comes from RecipeCache or, on a cache
 * miss, from RecipeService. currentStep is the shared cursor that requestNextStep, moveToNextStep,
 * onCommand and the media methods read and advance; each step change reruns playStepMedia,
 * refreshStepViews, updateCompleteButton and updateProgress. Media missing from disk is queued as
 * download tasks, and local broadcasts registered in onResume restart playback when those
 * downloads finish. Oven state arrives through EventBus events and OvenMainActivity results, and
 * two RxJava subscriptions drive the oven panel's countdown and its done animation.
 */
package com.dorrara.dorrara.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.orhanobut.logger.Logger;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.AppLifecycle;
import com.dorrara.core.bean.Appliances.ApplianceNoticicationBody;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.Step;
import com.dorrara.core.bean.recipe.Video;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.util.prefs.TutorialFlags;
import com.dorrara.core.customview.FixedTextureVideoView;
import com.dorrara.core.customview.StepCircleTimer;
import com.dorrara.core.customview.TextImageButton;
import com.dorrara.core.event.appliances.ApplianceErrorEvent;
import com.dorrara.core.event.appliances.AppliancesNotificationEvent;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.network.callback.ResponseCallback;
import com.dorrara.core.router.Router;
import com.dorrara.core.util.ApplianceMatcher;
import com.dorrara.core.util.DateFormatter;
import com.dorrara.core.ui.popup.PopupBuilder;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.activity.oven.OvenMainActivity;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.common.RxObserver;
import com.dorrara.dorrara.common.task.VideoDownloadTask;
import com.dorrara.dorrara.common.task.VoiceDownloadTask;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.image.ImageFileHelper;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.common.manager.AppStateManager;
import com.dorrara.dorrara.common.manager.VideoUrlResolver;
import com.dorrara.dorrara.common.manager.VoiceFiles;
import com.dorrara.dorrara.common.manager.VoiceManager;
import com.dorrara.dorrara.oven.CookingTimer;
import com.dorrara.dorrara.oven.OvenCommandFactory;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.recipe.StepFragmentListener;
import com.dorrara.dorrara.recipe.preview.IngredientsFragment;
import com.dorrara.dorrara.recipe.step.StepFragment;
import com.dorrara.dorrara.recipe.step.StepPagerAdapter;
import com.dorrara.dorrara.service.RecipeService;
import com.dorrara.dorrara.utils.ActionDispatcher;
import com.dorrara.dorrara.util.PermissionHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.utils.TimeUtil;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.dorrara.dorrara.view.listener.AnimationEndListener;
import com.dorrara.dorrara.view.dialog.DialogHelper;
import com.dorrara.dorrara.view.listener.PageChangeListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Receives recognised voice commands as VoiceManager's listener and acts as the callback target of
 * its StepFragment pages, which register themselves into fragments so that findFragment and
 * pauseStepFragments can reach them.
 */
public class RecipeActivity extends BaseActivity2 implements VoiceManager.VoiceListener, StepFragment.StepFragmentCallback {

    /**
     * 语音相关服务
     */

    protected MediaPlayer mediaPlayer;
    /**
     * playStepMedia sets this false before asking for narration, and playVoice sets it true once
     * the step's file is on disk. While it is false, a finished download for the current step
     * restarts narration through voiceDownloadReceiver or the video through updateVideoReceiver.
     */
    boolean voiceReady = true;
    /**
     * Top icons that toggleVoiceControl and setupOvenControls swap onto voiceButton to show
     * whether voice control is on.
     */
    private Drawable voiceOnDrawable;
    private Drawable voiceOffDrawable;
    private TextView voiceButton;


    /**
     * Step indexes whose appliance instructions were sent successfully, appended by onOvenStarted.
     * moveToNextStep opens the oven screen for an oven step only while that step's index is
     * absent, and the last entry supplies the SENT_LAST_COMMAND passed to OvenMainActivity.
     */
    protected List<Integer> ovenSentSteps;
    /**
     * Saved appliances parsed in onCreate from the SAVED_APPLIANCE preference. ApplianceMatcher
     * compares them with the recipe's resources to decide whether the oven label, the oven panel
     * and the auto-open flow appear.
     */
    protected List<ApplianceDetail> appliances;
    /**
     * Created in onCreate and released in onDestroy: startPlayer sounds when a step timer starts,
     * and nextPlayer sounds when moveToNextStep lands on a new step.
     */
    protected MediaPlayer startPlayer;
    protected MediaPlayer nextPlayer;
    protected int recipeId;
    /**
     * Live step pages, kept in step by registerFragment and unregisterFragment. findFragment
     * searches it linearly by step index, so a page that the pager has not created, or has
     * destroyed, is not found.
     */
    protected ArrayList<StepFragment> fragments = new ArrayList<>();
    protected Recipe recipe;
    /**
     * The timer most recently built by refreshStepViews. startStepTimer starts only this one,
     * whatever position it is given.
     */
    protected StepCircleTimer activeTimer;
    /**
     * Step timers keyed by step index. refreshStepViews builds at most one per index, and
     * confirmTimerExit and onDestroy scan the whole set.
     */
    protected SparseArray<StepCircleTimer> stepTimers;
    /**
     * Holds at most one oven status panel, because updateCompleteButton adds one only while the
     * array is empty. Every read takes the value at keyAt(0), whatever step key it was stored
     * under.
     */
    protected SparseArray<View> ovenViews;
    /**
     * Holds the current step's timer, oven panel and action-video buttons. It is made visible only
     * while the pager shows the currentStep page.
     */
    protected LinearLayout stepTimerArea;
    protected ViewPager stepPager;
    protected View tipContainer;
    protected View pauseMenu;
    protected View stepProgress;
    protected ImageFileHelper photoHelper;
    /**
     * Defaults to the marker no_serving_size. bindViews replaces it with the recipe's servings
     * count only when a recipe is already set at that point.
     */
    protected String servingSize;
    /**
     * True once refreshStepViews has built a timer for the current step. It switches the complete
     * button to the start-timer icon and makes the next request start that timer rather than
     * advance.
     */
    protected boolean hasStepTimer;
    /**
     * Captured in onSaveInstanceState and applied to pauseMenu when setupOvenControls runs.
     */
    protected boolean pauseMenuVisible;
    /**
     * Set true in onCreate and onResume and false only in finish. It gates the first-step media
     * start after a remote load and the alarm sound when a step timer expires.
     */
    protected boolean resumed;
    /**
     * Looping alarm that starts when a step timer expires while resumed. The timer's cancel button
     * and finish pause and rewind it.
     */
    protected MediaPlayer alarmPlayer;
    protected FixedTextureVideoView videoView;
    /**
     * showStepLoading makes this visible together with the step photo; the video's prepared or
     * error listener hides it again.
     */
    protected ImageView loadingView;   //加载中剧照
    /**
     * Action buttons added for the current step's extra videos. refreshStepViews removes and
     * clears them before adding the next step's set.
     */
    protected List<View> actionVideoViews;
    protected boolean stepAdvanced;
    protected TextImageButton completeButton;
    /**
     * Set to recipe.getSteps() by applyRecipe and empty before that. refreshStepViews and
     * hasOvenInstructions treat an empty list as a recipe that is not loaded yet.
     */
    protected ArrayList<Step> steps;
    /**
     * Index of the step being cooked. The pager may show another page while the user browses, and
     * browseReturnButton slides back to this one.
     */
    protected int currentStep;
    protected View tutorialView;
    /**
     * Guards completeRecipe so the Complete analytics event and the photo screen fire once per
     * load; loadRecipe resets it.
     */
    protected boolean completed;
    /**
     * Seconds captured in onCreate. Every tracked Complete or Quick event reports the elapsed time
     * since this value.
     */
    protected int startTime;
    protected int ingredientCount;
    /**
     * Makes step 0 media start once, either from onResume or from the remote-load callback,
     * whichever finds the recipe first.
     */
    protected boolean initialStepStarted;
    protected StepPagerAdapter stepAdapter;
    protected boolean overlayShowing;
    /**
     * requestNextStep returns at once while this is false, so no step can be advanced before the
     * recipe is applied.
     */
    protected boolean recipeLoaded = false;
    /**
     * Taken from the SKIP_COOK_ASSIST extra of an OvenMainActivity result. While it is true,
     * updateCompleteButton adds no oven label or panel, moveToNextStep never opens the oven
     * screen, and appliance notifications are dropped.
     */
    protected boolean skipCookAssist = false;
    /**
     * Taken from the STOP_AUTO_COOK result extra. While it is true, a tap on the oven panel does
     * nothing; openOvenActivity resets it to false.
     */
    protected boolean stopAutoCook = false;
    /**
     * Appliance returned by OvenMainActivity and passed back to it on each later open.
     */
    ApplianceDetail applianceDetail;

    // Plays the current step's voice once its download has finished
    protected BroadcastReceiver voiceDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only status 3 in the data extra is acted on. A missing index extra reads as 0, so it
            // matches step 0.
            int index = intent.getIntExtra("index", 0);
            if (intent.getIntExtra("data", 0) == 3) {
                // Replays narration only while the current step is still waiting (voiceReady
                // false) and the finished file is for the step on screen; a download for a step
                // already left only logs.
                if (!voiceReady && index == currentStep) {
                    playVoice();
                }
                Logger.d((Object) (" RecipeActivity.class -> downloadVoiceReceiver : download finished: Step : " + index));
            }
        }
    };

    // Loads the current step's video once its download for this recipe has finished
    protected BroadcastReceiver updateVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("index", 0);
            int status = intent.getIntExtra("data", 0);
            int id = intent.getIntExtra("id", 0);
            // With no recipe loaded the id is 0, so only a broadcast carrying id 0 can match.
            int currentRecipeId = recipe != null ? recipe.getRecipeID() : 0;
            if (status == 3 && id == currentRecipeId) {
                // Uses voiceReady as its waiting flag as well. When the narration file was already
                // on disk, voiceReady is true, so a video download finishing for this step does
                // not reload the video.
                if (!voiceReady && index == currentStep) {
                    loadCurrentVideo();
                }
                Logger.d((Object) (" RecipeActivity.class -> downloadVoiceReceiver : download finished: Step : " + index));
            }
        }
    };

    /**
     * Bundle from onCreate that applyRecipe reads to restore the step index and the overlay flag.
     */
    protected Bundle savedInstanceState;
    protected ImageView videoImage;
    /**
     * Flipped by toggleVoiceControl. resumeListening starts listening only while it is true.
     */
    protected boolean voiceControlOn;
    protected VoiceManager voiceManager;

    /**
     * Replaces any narration player with a fresh one whose listeners stop speech listening while
     * narration plays and turn it back on when it ends, then queues the next step's voice
     * download. Returns with no new player when no recipe is loaded.
     */
    protected void setupMediaPlayer() {

        if (recipe == null) {
            return;
        }

        // Releasing the old player first keeps a single narration player per screen; audio from
        // the previous step is cut off.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.d((Object) ("setupNewMediaPlayer. onCompletion"));
                mp.release();
                // Narration done: listening restarts with speakCompleted true, so resumeListening
                // does not consult the player state.
                voiceFinished = true;
                //进行后续操作
                resumeListening(true);

            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.d((Object) ("setupNewMediaPlayer. OnPrepared"));
                // Listening is stopped and released while narration plays; the completion listener
                // turns it back on through resumeListening.
                voiceFinished = false;
                if(voiceManager != null){
                    voiceManager.stopListening();
                    voiceManager.releaseListening();
                }
                mp.start();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.d((Object) ("setupNewMediaPlayer. onError"));
                // Returning false lets MediaPlayer go on to call the completion listener after an
                // error, which also ends in resumeListening(true).
                return false;
            }
        });

        prefetchNextVoice();
    }


    /**
     * Queues the next step's narration only while currentStep is below size minus 2. With 5 steps,
     * steps 0 to 2 prefetch steps 1 to 3, and step 4's voice is fetched only when playVoice finds
     * it missing.
     */
    private void prefetchNextVoice() {
        if (currentStep < recipe.getSteps().size() - 2) {
            int nextStep = currentStep + 1;
            VoiceDownloadTask task = new VoiceDownloadTask(this, recipe.getRecipeID(), nextStep,
                    recipe.getStepVoiceDescriptionByIndex(nextStep), recipe.getStepVoiceUrlByIndex(nextStep));
            ActionDispatcher.getInstance().dispatch(task);
        }
    }

    /**
     * Plays the current step's narration from its local file, or queues a download when the file
     * is missing or cannot be read. When that download finishes and voiceReady is still false,
     * voiceDownloadReceiver calls this method again.
     */
    protected void playVoice() {
        Log.d("RecipeActivity", "playVoice");
        setupMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        String fileName = VoiceFiles.getVoiceFilePath(currentStep, recipe.getRecipeID());
        Log.d("RecipeActivity", "playVoice fileName = " + fileName);
        try {
            if (!StringUtils.isEmpty(fileName) && new File(fileName).exists()) {
                // Becomes true as soon as the file exists, before preparing has finished.
                voiceReady = true;
                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(fileName);
                    // prepareAsync returns at once; the OnPreparedListener set in setupMediaPlayer
                    // starts playback once the player is ready.
                    mediaPlayer.prepareAsync();
                    return;
                }
            }
        } catch (IOException e) {
            // An IOException from setDataSource also falls through to the download below.
            Log.e("RecipeActivity", "play voice ", e.getCause());
            e.printStackTrace();
        }
        // Voice file not available locally: download it
        VoiceDownloadTask task = new VoiceDownloadTask(this, recipe.getRecipeID(), currentStep,
                recipe.getStepVoiceDescriptionByIndex(currentStep), recipe.getStepVoiceUrlByIndex(currentStep));
        ActionDispatcher.getInstance().dispatch(task);
    }

    /**
     * Starts narration and the step video for currentStep. Narration is tried only when a player
     * exists, so it depends on setupMediaPlayer having run in onResume or in the remote-load
     * callback. A step with no video only prefetches the next step's video.
     */
    protected void playStepMedia() {
        if (mediaPlayer != null) {
            // Marks this step as waiting, so a download broadcast can restart narration when the
            // file is not on disk yet.
            voiceReady = false;
            playVoice();
        }
        if (videoView != null && hasStepVideo(currentStep)) {
            // For step 0 the load is posted to the video view's queue, so it runs after queued
            // work such as the first layout; setupVideo sizes the video from the content view's
            // width and height.
            if (currentStep == 0) {
                videoView.post(new Runnable() {

                    @Override
                    public void run() {
                        loadCurrentVideo();
                    }
                });
            }
            else {
                loadCurrentVideo();
            }
        } else {
            prefetchNextVideo();
        }
    }

    protected boolean voiceFinished;

    /**
     * Listens only while voice control is on, and then only when narration has completed or the
     * player exists and is not playing. Example: control on, speakCompleted false and a null
     * player gives needSpeak false, so the manager is set inactive. When needSpeak holds, the
     * manager is activated and starts listening.
     */
    protected void resumeListening(boolean speakCompleted) {
        Logger.d((Object) ("RecipeActivity.listenForSpeech  --> speakCompleteds:" + speakCompleted + ", isVoiceControlOn:" + voiceControlOn));
        boolean needSpeak = voiceControlOn;
        if(voiceControlOn){
            if (speakCompleted){
                needSpeak = true;
            }else {
                try {
                    if(mediaPlayer != null && !mediaPlayer.isPlaying()){
                        needSpeak = true;
                    }else {
                        needSpeak = false;
                    }

                }catch (Exception e){
                    // keep listening when the player state can't be read
                }
            }
        }

        if(needSpeak){
            if(voiceManager != null){
                voiceManager.setActive(true);
            }

            setupVoiceControl2();
        }else {
            if(voiceManager != null){
                voiceManager.setActive(false);
            }

        }
    }

    /**
     * Stops and releases speech listening. Called on pause, on destroy, when voice control is
     * turned off and when the last step is passed; exceptions are only printed so those paths
     * continue.
     */
    public void shutdownListening2() {
        Log.d("RecipeActivity","shutdownListening() called");
        try {
            if(voiceManager != null){
                voiceManager.stopListening();
                voiceManager.releaseListening();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The manager receives only a weak reference to this activity.
     */
    protected void setupVoiceControl2(){
        Log.d("RecipeActivity","setupVoiceControl() called");
        if(voiceManager != null){
            voiceManager.startListening(new WeakReference<Context>(this));
        }

    }

    /**
     * BACK moves the cursor and pager one step back and refreshes every step view itself, because
     * it bypasses moveToNextStep. NEXT goes through requestNextStep with emotion true, so a
     * pending step timer is started and the step advanced in one go. REPEAT replays the current
     * step's media.
     */
    @Override
    public void onCommand(VoiceManager.VoiceCommand command) {

        Log.d("RecipeActivity","handleSpeechResults() called with: command = [" + command + "]");
        switch (command) {
            case BACK:
                // On step 0 nothing moves. Listening is restarted here because no narration will
                // play whose completion would restart it.
                if(currentStep == 0){
                    ToastUtils.showToast(R.string.no_back_Step);
                    resumeListening(true);
                    return;
                }
                currentStep--;
                stepPager.setCurrentItem(currentStep, true);
                updateCompleteButton();
                refreshStepViews();
                playStepMedia();
                updateProgress();
                break;
            case NEXT:
                requestNextStep(true);
                break;
            case REPEAT:
                playStepMedia();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVoiceComplete() {
        Log.d("RecipeActivity","voiceComplete() called");
    }

    @Override
    public void onVoiceTimeout() {
        Log.d("RecipeActivity","voiceTimeout() called");
    }

    /**
     * Does nothing until bindViews has found the video view.
     */
    protected void loadCurrentVideo() {
        if (videoView != null) {
            loadStepVideo();
        }
    }

    /**
     * Points the view at the URL and sizes it to the content area minus toolbar_padding; a 1080 by
     * 1920 content view with 120 px padding gives 1080 by 1800. Prepared: the loading photo hides,
     * the clip plays muted and the next step's video is prefetched. Error: the view and loading
     * image hide and the next video is still prefetched.
     */
    private void setupVideo(final FixedTextureVideoView video, final String videoUrl) {
        video.setVisibility(View.VISIBLE);
        video.setVideoURI(Uri.parse(videoUrl));

        View content = getWindow().findViewById(android.R.id.content);
        int videoWidth = content.getWidth();
        int videoHeight = content.getHeight() - getResources().getDimensionPixelSize(R.dimen.toolbar_padding);
        video.setVideoSize(videoWidth, videoHeight);
        video.invalidate();

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    hideStepLoading();
                }
                // The clip plays silently; the step's audio comes from the separate narration
                // player.
                mp.setVolume(0, 0);
                video.start();
                video.requestFocus();
                prefetchNextVideo();
                Logger.d((Object) ("RecipeActivity.class :    (onPrepared) Play Video ---- " + videoUrl + "   Current Step :" + currentStep));
            }
        });

        video.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion loops the clip until the view is given another source.
                video.start();
                video.requestFocus();
                Logger.d((Object) ("RecipeActivity.class :   (onCompletion) Play Video ---- " + videoUrl + "   Current Step :" + currentStep));
            }
        });

        video.setOnErrorListener( new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                video.setVisibility(View.GONE);
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                Logger.d((Object) ("RecipeActivity.class :         setOnErrorListener ---- load video error" + videoUrl + "   Current Step :" + currentStep));
                prefetchNextVideo();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would restart playback.
                return true;
            }
        });
    }

    /**
     * An empty URL only hides the view. Otherwise the URL goes through VideoUrlResolver, the view
     * is hidden while the step photo shows as a placeholder, and setupVideo is posted to run after
     * these view changes.
     */
    protected void loadStepVideo() {
        String videoUrl = recipe.getStepVideoUrlByIndex(currentStep);
        if (StringUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            final String usingUrl = VideoUrlResolver.resolve(videoUrl);

            videoView.setVisibility(View.GONE);
            showStepLoading();

            videoView.post(new Runnable() {

                @Override
                public void run() {
                    setupVideo(videoView, usingUrl);
                }
            });
        }
    }

    /**
     * Loads the current step's photo, with a default placeholder, into the image behind the video,
     * cropped to fill it.
     */
    private void showStepPhoto() {
        videoImage.setVisibility(View.VISIBLE);
        recipe.attachStepPhoto(videoImage, null, currentStep, R.drawable.default_placeholder);
        videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Nothing is queued when the next step has no video URL.
     */
    private void prefetchNextVideo() {
        String nextVideoUrl = recipe.getStepVideoUrlByIndex(currentStep + 1);
        if (StringUtils.isEmpty(nextVideoUrl)) {
            return;
        }
        VideoDownloadTask task = new VideoDownloadTask(this, recipe.getRecipeID(), currentStep + 1, nextVideoUrl);
        ActionDispatcher.getInstance().dispatch(task);
    }

    /**
     * Only steps with a video show the loading view and the photo; hideStepLoading undoes both.
     */
    protected void showStepLoading() {
        if (hasStepVideo(currentStep)) {
            loadingView.setVisibility(View.VISIBLE);
            showStepPhoto();
        }
    }

    protected void hideStepLoading() {
        loadingView.setVisibility(View.GONE);
        videoImage.setVisibility(View.GONE);
    }

    /**
     * True only when the recipe, its steps, the indexed step's video and a non-empty URL all
     * exist; an index at or beyond the step count gives false rather than throwing.
     */
    protected boolean hasStepVideo(int index) {
        return (recipe != null && recipe.getSteps() != null
                && recipe.getSteps().size() > index
                && recipe.getSteps().get(index).video != null
                && !StringUtils.isEmpty(recipe.getSteps().get(index).video.getUrl()));
    }

    /**
     * The isRegistered check keeps a second call from registering with EventBus twice; onDestroy
     * unregisters.
     */
    protected void setupLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_recipe);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters: the intent extras set recipeId and servingSize before bindViews builds the
     * pager adapter, the lists and players exist before loadRecipe can use them, and on a cache
     * hit loadRecipe fills steps synchronously before refreshStepViews and updateCompleteButton
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        this.savedInstanceState = savedInstanceState;
        readIntentExtras(getIntent());
        Analytics.getInstance().trackScreen(getScreenName(), "step_by_step");
        stepTimers = new SparseArray<>();
        ovenViews = new SparseArray<>();
        ovenSentSteps = new ArrayList<>();
        appliances = new ArrayList<>();
        actionVideoViews = new ArrayList<>();
        steps = new ArrayList<>();
        startTime = TimeUtil.currentSeconds();
        photoHelper = new ImageFileHelper(new WeakReference<Context>(this));
        voiceControlOn = false;
        voiceManager = new VoiceManager(this,this);
        // Stored as JSON; an empty string leaves the empty list set just above.
        String appliancesStr = NetworkService.getInstance().getPreferences().getString("SAVED_APPLIANCE");
        if (!TextUtils.isEmpty(appliancesStr)) {
            // The TypeToken keeps the ArrayList element type for Gson at runtime, so the list
            // holds ApplianceDetail objects.
            appliances = new Gson().fromJson(appliancesStr, new TypeToken<ArrayList<ApplianceDetail>>() {
            }.getType());
        }

        bindViews();

        // The alarm loops until it is paused; the start and next sounds play once per start.
        alarmPlayer = MediaPlayer.create(this, R.raw.step_timer_alarm);
        alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        alarmPlayer.setLooping(true);

        startPlayer = MediaPlayer.create(this, R.raw.step_timer_start);
        startPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        nextPlayer = MediaPlayer.create(this, R.raw.step_next);
        nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        resumed = true;
        // Clears the area before the first step's timer, panel and action buttons are added.
        stepTimerArea.removeAllViews();
        loadRecipe(recipeId);
        refreshStepViews();
        updateCompleteButton();
    }

    /**
     * Runs after onCreate, so these restored values overwrite what loadRecipe set; the index
     * matches the one applyRecipe already read from the same bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recipeId = savedInstanceState.getInt("id");
        recipe = (Recipe) savedInstanceState.getSerializable("RECIPE_INSTANCE");
        currentStep = savedInstanceState.getInt("index");
    }

    /**
     * Handles an appliance notification that arrived while the app was in the background and was
     * stored without being handled.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        handleApplianceNotification();
    }

    /**
     * Finds the views and wires the pager, browsing controls, complete button and tip overlay,
     * then the pause menu. The page listener shows the timer area and complete button only on
     * currentStep's page; any other page shows browseArea, whose return button slides back.
     */
    private void bindViews() {
        stepTimerArea = (LinearLayout) findViewById(R.id.stepTimerArea);
        stepPager = (ViewPager) findViewById(R.id.viewPager);
        tipContainer = findViewById(R.id.tipTextContainer);
        pauseMenu = findViewById(R.id.pauseMenuContainer);
        videoView = (FixedTextureVideoView) findViewById(R.id.videoView);
        loadingView = (ImageView) findViewById(R.id.loadingView);
        stepProgress = findViewById(R.id.recipeStepProgress);
        // Keeps one page on each side of the shown page alive.
        stepPager.setOffscreenPageLimit(1);

        // When called from onCreate, recipe is still null because loadRecipe runs later, so the
        // marker reaches the adapter unchanged.
        if ("no_serving_size".equalsIgnoreCase(servingSize) && recipe != null) {
            servingSize = "" + recipe.getServings();
        }

        stepAdapter = new StepPagerAdapter(this, getSupportFragmentManager(), recipeId, servingSize);
        stepPager.setAdapter(stepAdapter);
        final View browseArea = findViewById(R.id.browseArea);
        ImageButton browseReturnButton = (ImageButton) findViewById(R.id.browseReturnButton);
        browseReturnButton.setOnTouchListener(new TouchFeedbackListener());
        browseReturnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stepPager.setCurrentItem(currentStep, true);
            }
        });
        completeButton = (TextImageButton) findViewById(R.id.completeButton);
        completeButton.setOnTouchListener(new TouchFeedbackListener());
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same path as a NEXT voice command but with emotion false, so a pending timer is
                // started without advancing.
                requestNextStep(false);
            }
        });

        tutorialView = findViewById(R.id.recipeTutorialView);
        stepPager.addOnPageChangeListener(new PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == currentStep) {
                    browseArea.setVisibility(View.INVISIBLE);
                    stepTimerArea.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.VISIBLE);
                } else {
                    browseArea.setVisibility(View.VISIBLE);
                    stepTimerArea.setVisibility(View.INVISIBLE);
                    completeButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Any touch on the tip hides it and consumes the event.
        tipContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tipContainer.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        videoImage = (ImageView) findViewById(R.id.videoImage);
        setupOvenControls();

    }

    /**
     * Wires the pause menu's voice, camera, quit and close buttons, shows the voice-off icon to
     * start with, and loads the ingredient list.
     */
    private void setupOvenControls() {
        voiceOnDrawable = getResources().getDrawable(R.drawable.button_voice_on);
        voiceOffDrawable = getResources().getDrawable(R.drawable.button_voice_off);

        // Consuming every touch keeps taps on the menu from reaching the views behind it.
        pauseMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        voiceButton = (TextView) pauseMenu.findViewById(R.id.btn_recipe_voice);
        voiceButton.setOnTouchListener(new TouchFeedbackListener());
        voiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning voice off needs no permission. Turning it on first requests permission
                // under code 10001, and toggleVoiceControl runs from the granted callback.
                if (voiceControlOn) {
                    shutdownListening2();
                    toggleVoiceControl();
                } else {
                    PermissionHelper.getInstance().requestPermission(
                            RecipeActivity.this,
                            10001,
                            createPermissionListener(10001));
                }
            }
        });

        View takePhotoButton = pauseMenu.findViewById(R.id.btn_recipe_camera);
        takePhotoButton.setOnTouchListener(new TouchFeedbackListener());
        takePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 10000 leads to requestTakePhoto once the permission is granted.
                PermissionHelper.getInstance().requestPermission(
                        RecipeActivity.this,
                        10000,
                        createPermissionListener(10000));
            }
        });

        View quitRecipeButton = pauseMenu.findViewById(R.id.btn_recipe_quit);
        quitRecipeButton.setOnTouchListener(new TouchFeedbackListener());
        quitRecipeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuitFlow();
            }
        });

        View closeMenuButton = pauseMenu.findViewById(R.id.btn_recipe_close_menu);
        closeMenuButton.setOnTouchListener(new TouchFeedbackListener());
        closeMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, which hides the menu when it is visible.
                onBackPressed();
            }
        });

        // pauseMenuVisible is set only in onSaveInstanceState, so on a fresh start the menu begins
        // hidden.
        pauseMenu.setVisibility(pauseMenuVisible ? View.VISIBLE : View.INVISIBLE);

        // setCompoundDrawables draws nothing without explicit bounds, so each swap sets them from
        // the drawable's minimum size.
        voiceOffDrawable.setBounds(0, 0, voiceOffDrawable.getMinimumWidth(), voiceOffDrawable.getMinimumHeight());
        voiceButton.setCompoundDrawables(null, voiceOffDrawable, null, null);

        showIngredientsFragment();
    }

    /**
     * Flips voiceControlOn. Turning it on shows a dialog, and only its confirm starts listening
     * and shows the on icon; turning it off just swaps the icon, since the caller has already
     * stopped listening.
     */
    private void toggleVoiceControl() {
        voiceControlOn = !voiceControlOn;
        if (voiceControlOn) {
            DialogHelper.showVoiceDialog(new WeakReference<Activity>(this), new DialogHelper.DialogCallback() {

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // Passing false makes listening wait while narration is still playing.
                    resumeListening(false);
                    voiceOnDrawable.setBounds(0, 0, voiceOnDrawable.getMinimumWidth(), voiceOnDrawable.getMinimumHeight());
                    voiceButton.setCompoundDrawables(null, voiceOnDrawable, null, null);
                }
            });
        } else {
            voiceOffDrawable.setBounds(0, 0, voiceOffDrawable.getMinimumWidth(), voiceOffDrawable.getMinimumHeight());
            voiceButton.setCompoundDrawables(null, voiceOffDrawable, null, null);
        }
    }

    /**
     * Sets the pluralised ingredient count title and replaces the ingredient list fragment. It
     * runs at setup and again after a remote recipe load, replacing the earlier fragment.
     */
    private void showIngredientsFragment() {
        TextView ingredientTitle = (TextView) findViewById(R.id.tv_ingredient_title);
        ViewUtils.setText(ingredientTitle, StringUtils.pluralize(ingredientCount, R.string.ingredient, R.string.ingredients));
        Bundle bundle = new Bundle();
        bundle.putInt("recipeID", recipeId);
        bundle.putBoolean("recipe", true);
        getSupportFragmentManager().beginTransaction().replace(R.id.ingredientList, IngredientsFragment.newInstance(bundle)).commit();
    }

    /**
     * Picks the start-timer or done icon. For a logged-in user on an oven step whose appliances
     * match, with cook assist not skipped, it then labels the button, posts a one-time tip and
     * adds the oven panel if none exists yet.
     */
    protected void updateCompleteButton() {
        if (hasStepTimer) {
            completeButton.setImageResource(R.drawable.icon_stepbystep_starttimer);
        } else {
            completeButton.setImageResource(R.drawable.button_step_done);
        }

        completeButton.setText("");
        if (UserSession.isLoggedIn() &&
                hasOvenInstructions(currentStep) &&
                ApplianceMatcher.matches(recipe.getResources(), appliances) &&
                !skipCookAssist) {

            try {
                completeButton.setTextColor(ResourceUtils.getColor(R.color.white));

                // The label comes from the first command of the first instruction set: one
                // containing preheat reads send, any other reads cook. A missing element throws
                // and is only printed, leaving the empty label set above.
                String command=steps.get(currentStep).getApplianceInstructions().get(0).instructions.get(0).command;
                if (command.contains("preheat")) {
                    completeButton.setText(getString(R.string.send));
                } else {
                    completeButton.setText(getString(R.string.cook));
                }

                // While isSendTipShown is true, the popup is posted 500 ms later and the flag is
                // set false, so it appears once.
                if (TutorialFlags.getInstance().getRecipeTutorial().isSendTipShown()) {
                    final PopupBuilder popup = PopupBuilder.builder().setLayout(this, R.layout.popup_first_tap_send).setCancelable(true).build();
                    if (completeButton != null) {
                        completeButton.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        popup.show(completeButton, 0, 1, 0, 0);
                                    }
                                }, 500);
                    }

                    TutorialFlags.getInstance().getRecipeTutorial().setSendTipShown(false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageLoader.getInstance().loadBackground(R.drawable.background_circle_black, completeButton);

            // Only one oven panel is created; later oven steps reuse it even though it is stored
            // under the first oven step's index.
            if (ovenViews.size() == 0) {
                View ovenView = getLayoutInflater().inflate(R.layout.view_step_oven, null);
                ovenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the oven screen in manual mode only after some step has been
                        // sent and while auto cook is not stopped.
                        if (ovenSentSteps.size() > 0 && !stopAutoCook) {
                            openOvenActivity(false);
                        }
                    }
                });
                ovenViews.put(currentStep, ovenView);
                stepTimerArea.addView(ovenView, 0);
            }
        }
    }

    /**
     * Starts the pending timer and clears hasStepTimer, so the next request advances. With emotion
     * true it advances at once through requestNextStep, which now takes the moveToNextStep path.
     */
    protected void completeStep(boolean emotion) {
        resumeStepTimer(currentStep);
        hasStepTimer = false;
        stepAdvanced = true;
        if (emotion) {
            requestNextStep(false);
        }
    }

    /**
     * Reads the recipe id and the ingredient count from the data extra; servingSize stays at the
     * marker when the intent carries none.
     */
    protected void readIntentExtras(Intent intent) {
        Bundle extra = intent.getExtras();
        recipeId = extra.getInt("recipeID");
        ingredientCount = extra.getInt("data");
        servingSize = "no_serving_size";
        if (extra.containsKey("servingSize")) {
            servingSize = extra.getString("servingSize");
        }
        applyExtras();
    }

    /**
     * The cache is used first. On a miss, the recipe is fetched, and only an HTTP 200 with a body
     * is cached and applied: the pages, the step views and the ingredients are built then, and
     * the first step's media starts if the screen is showing.
     */
    protected void loadRecipe(int recipeId) {
        completed = false;
        this.recipeId = recipeId;
        recipe = RecipeCache.getInstance().getRecipe(this.recipeId);
        if (recipe == null) {
            // Step requests are ignored until the callback below applies the recipe.
            recipeLoaded = false;
            Log.d("RecipeActivity","The recipe object is null, try to get from remote");
            RecipeService.getInstance().getRecipe(this.recipeId, new ResponseCallback<Recipe>() {
                @Override
                public void onResponse(Recipe model, Response<Recipe> response) {
                    super.onResponse(model, response);
                    // Only an HTTP 200 with a body is used, and isFinishing drops a response that
                    // arrives after the screen began closing.
                    if (response != null && response.body() != null && response.code() == 200 && !isFinishing()) {
                        RecipeCache.getInstance().putRecipe(response.body());
                        // Read back from the cache, so the recipe used is whatever the cache holds
                        // for this id after the put.
                        recipe = RecipeCache.getInstance().getRecipe(RecipeActivity.this.recipeId);
                        applyRecipe();
                        recipeLoaded = true;
                        // notifyDataSetChanged makes the pager query the adapter again now that
                        // the steps are known.
                        stepAdapter.notifyDataSetChanged();
                        refreshStepViews();
                        updateCompleteButton();
                        showIngredientsFragment();
                        // onResume found no recipe and so skipped step 0; when the screen has been
                        // resumed, step 0 media starts here instead.
                        if (resumed && !initialStepStarted) {
                            initialStepStarted = true;
                            setupMediaPlayer();
                            playStepMedia();
                        }
                    }
                }
            });
        } else {
            applyRecipe();
            // requestNextStep waits until the recipe is here.
            recipeLoaded = true;
        }
    }

    /**
     * Sets steps and resets the cursor to 0, then restores a non-zero index from the saved bundle;
     * no bundle or a saved 0 both give step 0. The saved data flag, written only when the pause
     * menu was visible, sets overlayShowing.
     */
    private void applyRecipe() {
        steps = recipe.getSteps();
        currentStep = 0;
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("index", 0);
            if (index != 0) {
                currentStep = index;
            }
            if (savedInstanceState.getBoolean("data")) {
                overlayShowing = true;
            }
        }
        updateCompleteButton();
        updateProgress();
    }

    /**
     * Fades the tutorial in only while the flag is at its default true. The flag is written false
     * on every call, whether or not the view was shown, so later calls show nothing.
     */
    protected void showTutorial() {
        SharedPreferences preferences = AppStateManager.getPreferences(getApplicationContext(), "RECIPE_TUTORIAL_PREF");
        if (preferences.getBoolean("RECIPE_TUTORIAL_KEY", true) && tutorialView != null) {
            Animation fadeInStart = AnimationUtils.loadAnimation(this, R.anim.fade_in_recipe_tutorial);
            tutorialView.startAnimation(fadeInStart);
            fadeInStart.setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    tutorialView.setVisibility(View.VISIBLE);
                    overlayShowing = true;
                }
            });
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("RECIPE_TUTORIAL_KEY", false);
        editor.apply();
    }

    /**
     * Ignored until the recipe is loaded. A non-oven step with a pending timer starts that timer
     * first (see completeStep); otherwise moveToNextStep advances from currentStep, or opens the
     * oven screen for an unsent oven step.
     */
    public void requestNextStep(boolean emotion) {
        if (!recipeLoaded) {
            return;
        }
        if (hasStepTimer && !hasOvenInstructions(currentStep)) {
            completeButton.setImageResource(R.drawable.button_step_done);
            completeStep(emotion);
        } else {
            moveToNextStep(currentStep);
        }
    }

    /**
     * Gives an empty Step rather than null when there is no recipe or it has no steps.
     */
    protected Step getCurrentStep() {
        if (recipe == null || recipe.getSteps().size() == 0) return new Step();
        return recipe.getSteps().get(currentStep);
    }

    /**
     * Sets result 10001 before closing; quitRecipe is its caller here.
     */
    protected void finishWithResult() {
        setResult(10001);
        finish();
    }

    /**
     * Sets the bar's width to the share of pages reached, counting the current one. On a 1080 px
     * wide screen with 4 pages and currentStep 1, (1 + 1) / 4 = 0.5 gives 540 px. Nothing changes
     * before the adapter exists or while it has no pages.
     */
    protected void updateProgress() {
        float screenWidth = (float) getResources().getDisplayMetrics().widthPixels;
        if (stepAdapter == null) {
            return;
        }
        int total = stepAdapter.getCount();
        if (total == 0) {
            return;
        }
        float current = (currentStep + 1) / (float) total;
        setProgressWidth((int) (current * screenWidth));
    }

    protected void setProgressWidth(int width) {
        ViewGroup.LayoutParams params = stepProgress.getLayoutParams();
        params.width = width;
        stepProgress.setLayoutParams(params);
        stepProgress.postInvalidate();
    }

    /**
     * Returns true when any step timer is running and shows a dialog asking to leave; its confirm
     * either completes the recipe or just finishes. Returns false with no dialog otherwise, so the
     * caller carries on with its own path.
     */
    protected boolean confirmTimerExit(final boolean completeAction) {
        boolean hasActive = false;
        if (stepTimers.size() > 0) {
            for (int i = 0; i < stepTimers.size(); i++) {
                if (stepTimers.valueAt(i).isRunning()) {
                    hasActive = true;
                    break;
                }
            }
        }

        if (hasActive) {
            DialogHelper.showTimerExitDialog(new WeakReference<Activity>(this), new DialogHelper.DialogCallback() {

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    if (completeAction) {
                        completeRecipe();
                    }
                    else {
                        finish();
                    }
                }
            });
        }

        return hasActive;
    }

    /**
     * A logged-in user gets one Complete analytics event with the seconds since onCreate, then the
     * photo screen, and this screen finishes; completed stops a second run. A guest gets a sign-up
     * dialog whose confirm passes LandingActivity to AppRestarter and finishes.
     */
    protected void completeRecipe() {
        if (UserSession.isLoggedIn()) {
            if (!completed) {
                completed = true;
                int completeTime = TimeUtil.currentSeconds() - startTime;
                Analytics.getInstance().trackRecipe(recipeId, completeTime, "Complete");
                openTakePhoto();

                finish();
            }
        } else {
            DialogHelper.showSignUpDialog(RecipeActivity.this, new DialogHelper.DialogCallback() {

                @Override
                public void onConfirm() {
                    AppRestarter.getInstance().restart(new WeakReference<Context>(RecipeActivity.this), "RecipeActivity", "LandingActivity");
                    finish();
                }
            });
        }
    }

    /**
     * Starts the photo screen with the recipe id for a logged-in user; a guest only finishes this
     * screen.
     */
    protected void openTakePhoto() {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, RecipeTakePhotoActivity.class);
            intent.putExtra("recipeID", recipeId);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Empty hook that refreshStepViews calls right after it builds a step timer.
     */
    protected void onStepReady() {

    }

    /**
     * Rebuilds the current step's items in stepTimerArea: a countdown for a timed non-oven step,
     * then one button per extra video. A step that already has a timer returns at once, so its
     * action buttons are not rebuilt on that call.
     */
    protected void refreshStepViews() {
        Step step = getCurrentStep();
        if (step == null) {
            return;
        }

        float duration = step.getDuration();
        if (duration > 0 && !hasOvenInstructions(this.currentStep)) {
            StepCircleTimer timer = stepTimers.get(this.currentStep);
            if (timer != null) {
                return;
            }
            hasStepTimer = true;
            final View timerView = getLayoutInflater().inflate(R.layout.element_step_timer_new, null);
            final StepCircleTimer timer2 = (StepCircleTimer) timerView.findViewById(R.id.stepTimerView);
            final View playButton = timerView.findViewById(R.id.timerPlay);
            final View cancelButton = timerView.findViewById(R.id.timerCancel);
            // The step duration is cast to long, dropping any fraction, and rounded by
            // TimeUtil.roundMillis before it is set on the timer.
            long timline = (long) duration;
            TimeUtil.roundMillis(timline);
            timer2.setTimeMillis(TimeUtil.roundMillis(timline));

            timer2.setListener(new StepCircleTimer.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished, float progress) {
                    String showText = "" + TimeUtil.formatTime(millisUntilFinished);
                    Logger.d((Object) ("onProgress : progress = " + progress + " showText=" + showText));
                    timer2.setText(showText);
                }

                @Override
                public void onFinish() {
                    onStepTimerExpired();
                }
            });

            // Tapping the timer pauses it if it is running and shows play and cancel; play starts
            // it again and hides both.
            timerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (timer2.isRunning()) {
                        timer2.pause();
                    }
                    playButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
            });



            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timer2.start();
                    playButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timer stays in stepTimers after cancel, so refreshStepViews will not
                    // build another one for this step.
                    timer2.stop();
                    stepTimerArea.removeView(timerView);
                    alarmPlayer.pause();
                    alarmPlayer.seekTo(0);
                }
            });

            // The timer persists after the user moves on, so confirmTimerExit still sees it when
            // it is running.
            stepTimers.put(this.currentStep, timer2);
            stepTimerArea.addView(timerView);

            activeTimer = timer2;
            onStepReady();
        }
        // The previous step's action buttons are removed before this step's are added.
        for (View v : actionVideoViews) {
            stepTimerArea.removeView(v);
        }
        actionVideoViews.clear();

        // A loaded recipe with no steps closes the activity here; one still on its way is waited
        // for (loadRecipe refreshes the views when it arrives).
        if (steps.size() == 0) {
            if (recipe != null) {
                finish();
            }
            return;
        }
        final List<Video> videos = steps.get(this.currentStep).getVideos();

        if (videos == null || videos.size() == 0) {
            return;
        }
        for (final Video video : videos) {

            // Stops adding buttons once the area holds more than 6 children, counting any timer
            // and oven views already there.
            if (stepTimerArea.getChildCount() > 6) {
                return;
            }
            View actionView = getLayoutInflater().inflate(R.layout.element_action_video, null);
            TextView actionText = (TextView) actionView.findViewById(R.id.actionText);
            actionText.setText(video.getAction());

            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(stepPager!=null){
                        stepPager.setCurrentItem(currentStep,true);
                    }
                    // The click slides the pager back to currentStep and asks that step's
                    // fragment, when registered, to play the video's URL.
                    if(video!=null && findFragment(currentStep)!=null){
                        findFragment(currentStep).playVideo(video.getUrl());
                    }
                }
            });
            actionView.setOnTouchListener(new TouchFeedbackListener());
            stepTimerArea.addView(actionView);
            actionVideoViews.add(actionView);
        }
    }

    /**
     * After onStop the user gets a timer alert from ViewUtils instead of sound; otherwise, while
     * resumed, the looping alarm starts.
     */
    private void onStepTimerExpired() {

        Logger.i("[RecipeActivity] onExpiration ...............   ");

        if (stopped) {
            ViewUtils.showTimerAlert(this);
        } else if (resumed) {
            alarmPlayer.start();
        }
    }

    /**
     * Plays the start sound and starts activeTimer; nothing happens when no timer has been built
     * yet.
     */
    protected void startStepTimer() {
        if (activeTimer != null) {
            startPlayer.start();
            activeTimer.start();
        }
    }

    /**
     * Returns null when no registered page has this step index.
     */
    protected StepFragment findFragment(int index) {
        for (StepFragment fragment : fragments) {
            if (index == fragment.getStepIndex()) {
                return fragment;
            }
        }
        return null;
    }

    public void playYoutube(String youtubeUrl) {
        openYoutube(youtubeUrl);
    }

    /**
     * When the YouTube app can resolve play intents, the standalone player opens at 0 ms with
     * autoplay on and lightbox mode off; an empty extracted id does nothing. Otherwise the full
     * URL is handed to AppRestarter under website.
     */
    private void openYoutube(String youtubeUrl) {
        if (YouTubeIntents.canResolvePlayVideoIntent(this)) {
            String videoId = extractYoutubeId(youtubeUrl);
            if (StringUtils.isEmpty(videoId)) {
                return;
            }
            String apiKey = ResourceUtils.getString(this, R.string.youtube_api_key);
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, apiKey, videoId, 0, true, false);
            startActivity(intent);
        } else {
            AppRestarter.getInstance().restartWithData(new WeakReference<Context>(this), "RecipeActivity", "website", youtubeUrl);
        }
    }

    /**
     * Removes the youtube_url resource text from the URL; a URL of that text followed by abc123
     * gives abc123. A null URL, or one without that text, gives an empty string.
     */
    protected String extractYoutubeId(String youtubeUrl) {
        String youtube = "";
        if (youtubeUrl != null && youtubeUrl.contains(getString(R.string.youtube_url))) {
            youtube = youtubeUrl.replace(getString(R.string.youtube_url), "");
        }

        return youtube;
    }

    /**
     * True when the step's appliance instruction list is non-empty. An empty steps list, a null
     * instruction list, or an index out of range, which is caught, gives false.
     */
    private boolean hasOvenInstructions(int step) {
        try {
            if (steps == null || steps.size() <= 0 || steps.get(step).getApplianceInstructions() == null) {
                return false;
            }
            return steps.get(step).getApplianceInstructions().size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 是否是自动开启烤箱
    private void openOvenActivity(boolean isAuto) {
        // Opens OvenMainActivity for request 3. Auto mode, from moveToNextStep, sends this step's
        // instructions with status 0; manual mode, from a panel tap, sends OvenCommandFactory's
        // default commands with status 6. REFRESH_STATUS is true only before any step has been
        // sent.
        stopAutoCook = false;
        Bundle bundle = new Bundle();
        if (isAuto) {
            bundle.putInt("WHICH_OVEN_STATUS", 0);
        } else {
            bundle.putInt("WHICH_OVEN_STATUS", 6);
        }

        if (isAuto) {
            bundle.putSerializable("CURRENT_STEP_COMMAND", steps.get(currentStep).getApplianceInstructions());
        } else {
            bundle.putSerializable("CURRENT_STEP_COMMAND", OvenCommandFactory.createDefaultCommands());
        }

        if (ovenSentSteps != null && ovenSentSteps.size() > 0) {
            // The instructions of the most recently sent step travel as SENT_LAST_COMMAND.
            bundle.putSerializable("SENT_LAST_COMMAND", steps.get(ovenSentSteps.get(ovenSentSteps.size() - 1)).getApplianceInstructions());

        }

        if (applianceDetail != null) {
            bundle.putSerializable("applianceDetail", applianceDetail);
        }

        bundle.putBoolean("REFRESH_STATUS", ovenSentSteps.size() == 0);

        if (recipe != null && recipe.getResources() != null) {
            // The resources are copied into an ArrayList, which is Serializable, for the bundle.
            bundle.putSerializable("RECIPE_RESOURCES", new ArrayList<>(recipe.getResources()));
        }

        bundle.putInt("RECIPE_ID", recipeId);

        Router.getInstance().withExtras(bundle).to(OvenMainActivity.class).forResult(3, new Router.ResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A RESULT_OK carrying SEND_SUCCESS starts the panel and records the step.
                // Otherwise SKIP_COOK_ASSIST disposes the oven subscriptions and removes the
                // panel, and failing that STOP_AUTO_COOK disposes them and resets the panel's
                // animation, icons and text.
                if (requestCode == 3) {
                    applianceDetail = (ApplianceDetail) data.getSerializableExtra("applianceDetail");
                    boolean sendSuccess = data.getBooleanExtra("SEND_SUCCESS", false);

                    if (resultCode == Activity.RESULT_OK && sendSuccess) {
                        onOvenStarted();
                    } else {
                        skipCookAssist = data.getBooleanExtra("SKIP_COOK_ASSIST", false);
                        if (skipCookAssist) {
                            if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
                                alarmDisposable.dispose();
                            }

                            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                countdownDisposable.dispose();
                            }
                            updateCompleteButton();
                            // Removed after updateCompleteButton runs; with skipCookAssist now
                            // true, that call adds no new panel.
                            stepTimerArea.removeView(ovenViews.get(ovenViews.keyAt(0)));
                            ovenViews.clear();
                        } else {
                            stopAutoCook = data.getBooleanExtra("STOP_AUTO_COOK", false);

                            if (stopAutoCook) {
                                if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
                                    alarmDisposable.dispose();
                                }

                                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                    countdownDisposable.dispose();
                                }

                                View ovenView = ovenViews.get(ovenViews.keyAt(0));
                                if (ovenView == null) return;
                                ((LottieAnimationView) ovenView.findViewById(R.id.lottie_step_oven)).cancelAnimation();
                                ((LottieAnimationView) ovenView.findViewById(R.id.lottie_step_oven)).setProgress(0);
                                (ovenView.findViewById(R.id.iv_step_oven_err)).setVisibility(View.INVISIBLE);
                                ((TextView) ovenView.findViewById(R.id.tv_step_oven_time)).setText("");
                                ((TextView) ovenView.findViewById(R.id.tv_step_oven_status)).setText("");
                            }
                        }
                    }
                }
            }
        }).start(this);
    }

    /**
     * Sets the panel looping: a preheat command plays the preheat animation, and any other command
     * shows cooking, starts the per-second countdown and schedules the done animation after the
     * instruction's duration in seconds. Then the button shows done and currentStep joins
     * ovenSentSteps, so the next moveToNextStep advances.
     */
    @SuppressLint("WrongConstant")
    private void onOvenStarted() {
        if (ovenViews.size() > 0) {
            final View ovenView = ovenViews.get(ovenViews.keyAt(0));
            if (ovenView == null) return;

            ovenView.findViewById(R.id.iv_step_oven_err).setVisibility(View.INVISIBLE);
            LottieAnimationView view = (LottieAnimationView) ovenView.findViewById(R.id.lottie_step_oven);
            view.cancelAnimation();
            view.setRepeatMode(-1);
            // startDoneAnimationTimer checks this count: it acts only while the count is not 0,
            // and the done animation sets it to 0.
            view.setRepeatCount(-1);

            String command = steps.get(currentStep).getApplianceInstructions().get(0).instructions.get(0).command;

            if (command.contains("preheat")) {
                String status = getString(R.string.preheating);
                ((TextView) ovenView.findViewById(R.id.tv_step_oven_status)).setText(status);
                view.setAnimation(R.raw.step_preheat_lottie);
                view.playAnimation();
            } else {
                String status = getString(R.string.cooking);
                ((TextView) ovenView.findViewById(R.id.tv_step_oven_status)).setText(status);
                startCookingCountdown();
                startDoneAnimationTimer(steps.get(currentStep).getApplianceInstructions().get(0).instructions.get(0).duration);
                // Not played here; startCookingCountdown sets its progress on each tick instead.
                view.setAnimation(R.raw.cmd_cooking_in_60s);
            }

            // Same one-time tip pattern as the send tip: shown 500 ms later, then the flag is set
            // false.
            if (TutorialFlags.getInstance().getRecipeTutorial().isStatusTipShown()) {
                final PopupBuilder popup = PopupBuilder.builder().setLayout(this, R.layout.popup_first_tap_status).setCancelable(true).build();

                if (ovenView != null) {
                    ovenView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    popup.show(ovenView, 0, 2, 0, 0);
                                }
                            }, 500);
                }

                TutorialFlags.getInstance().getRecipeTutorial().setStatusTipShown(false);

            }

        }

        completeButton.setImageResource(R.drawable.button_step_done);
        completeButton.clearText();

        ovenSentSteps.add(currentStep);
    }

    /**
     * Opens OvenMainActivity with status 4 and switching off. WHICH_IS_DONE is 6 on error,
     * otherwise 4 when the title contains preheat and 5 when it contains cook; other titles set
     * none. A RESULT_CANCELED with SKIP_COOK_ASSIST disposes the oven subscriptions and removes
     * the panel.
     */
    private void openOvenForStatus(String status, boolean err) {
        Bundle bundle = new Bundle();
        bundle.putInt("WHICH_OVEN_STATUS", 4);
        bundle.putBoolean("CAN_SWITCH", false);
        bundle.putInt("RECIPE_ID", recipeId);
        if (applianceDetail != null) {
            bundle.putSerializable("applianceDetail", applianceDetail);
        }
        if (err) {
            bundle.putInt("WHICH_IS_DONE", 6);
        } else {
            if (status.toLowerCase().contains("preheat")) {
                bundle.putInt("WHICH_IS_DONE", 4);
            } else if (status.toLowerCase().contains("cook")) {
                bundle.putInt("WHICH_IS_DONE", 5);
            }
        }

        Router.getInstance().withExtras(bundle).to(OvenMainActivity.class).forResult(3, new Router.ResultCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 3) {
                    if (resultCode == Activity.RESULT_CANCELED) {

                        skipCookAssist = data.getBooleanExtra("SKIP_COOK_ASSIST", false);
                        if (skipCookAssist) {
                            if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
                                alarmDisposable.dispose();
                            }

                            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                countdownDisposable.dispose();
                            }

                            updateCompleteButton();

                            stepTimerArea.removeView(ovenViews.get(ovenViews.keyAt(0)));
                            ovenViews.clear();
                        }


                    }

                }
            }
        }).start(this);
    }

    /**
     * Builds the page for one step index of the loaded recipe; recipe must be set when this is
     * called.
     */
    public Fragment createFragment(int index, String instruction) {
        return StepFragment.newInstance(recipe.getRecipeID(), index, instruction);
    }

    @Override
    public void registerFragment(StepFragmentListener fragment) {
        // The listener is cast to StepFragment, so only StepFragment pages can register here.
        fragments.add((StepFragment) fragment);
    }

    @Override
    public void unregisterFragment(StepFragmentListener fragment) {
        fragments.remove(fragment);
    }


    @Override
    public void onTutorialDismissed() {
        tutorialView.setVisibility(View.GONE);
        pauseMenu.setVisibility(View.VISIBLE);
        overlayShowing = true;
    }


    /**
     * position is not used; the latest built timer is the one started.
     */
    public void resumeStepTimer(int position) {
        startStepTimer();
    }

    @Override
    public void showTip(String tipText) {
        tipContainer.setVisibility(View.VISIBLE);
        ViewUtils.setText((TextView) tipContainer.findViewById(R.id.tipText), tipText);
        overlayShowing = true;
    }

    /**
     * An unsent oven step with matching appliances, and cook assist not skipped, opens the oven
     * screen instead of advancing. Otherwise the cursor moves to position + 1. Past the last page
     * it is clamped back, listening stops, and the recipe completes unless a running timer prompts
     * first; with 5 pages, position 4 gives 5, which is clamped to 4.
     */
    public void moveToNextStep(int position) {
        if (hasOvenInstructions(currentStep) && !ovenSentSteps.contains(currentStep) && !skipCookAssist && ApplianceMatcher.matches(recipe.getResources(), appliances)) {
            openOvenActivity(true);
            return;
        }

        // Runs on every advance but shows the tutorial only the first time.
        showTutorial();

        currentStep = position + 1;
        if (stepAdapter == null) return;
        int total = stepAdapter.getCount();
        if (currentStep < total) {
            if (nextPlayer != null) {
                nextPlayer.start();
            }

            if (stepPager != null) {
                stepPager.setCurrentItem(currentStep, true);
            }

            playStepMedia();
            refreshStepViews();
            updateCompleteButton();
        } else {
            currentStep = total - 1;

            shutdownListening2();
            if  (!confirmTimerExit(true)) {
                completeRecipe();
            }
        }

        updateProgress();
    }

    /**
     * Pauses every registered step page.
     */
    @Override
    public void pauseStepFragments() {
        for (StepFragment fragment : fragments) {
            fragment.pause();
        }
    }

    /**
     * Clearing resumed stops a later timer expiry from sounding the alarm, and the alarm is paused
     * and rewound so it does not continue after the screen closes.
     */
    @Override
    public void finish() {
        resumed = false;
        if (alarmPlayer != null) {
            alarmPlayer.pause();
            alarmPlayer.seekTo(0);
        }
        super.finish();
    }

    /**
     * Saves the index, id and whole recipe. The data key is written only when the pause menu is
     * visible, and applyRecipe reads it back as overlayShowing.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("index", currentStep);
        bundle.putInt("id", recipeId);
        bundle.putSerializable("RECIPE_INSTANCE", recipe);

        pauseMenuVisible = pauseMenu != null && pauseMenu.getVisibility() == View.VISIBLE;
        if (pauseMenuVisible) {
            bundle.putBoolean("data", pauseMenuVisible);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * On grant, request code 10000 leads to the camera and 10001 to toggling voice control; other
     * codes do nothing.
     */
    public PermissionHelper.PermissionCallback createPermissionListener( final int requestCode ) {
        return new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if(requestCode == 10000){
                    requestTakePhoto();
                }else if(requestCode == 10001){
                    toggleVoiceControl();
                }
            }
        };
    }
    /**
     * Permission request codes go to PermissionHelper first. For the camera result (code 1),
     * success sends a media scan broadcast for the photo file, and any other result deletes the
     * file on a background thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.getInstance().log("RecipeActivity","onActivityResult ... ");

        if(requestCode == 10001 || requestCode == 10000){
            PermissionHelper.getInstance().handleActivityResult(this, requestCode, createPermissionListener(requestCode));
        }

        switch (requestCode) {
            case 1: {
                if (photoHelper != null) {
                    if (resultCode == RESULT_OK) {
                        if (photoHelper.getPhotoFile() != null) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(photoHelper.getPhotoFile());
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        }
                    } else {
                        if (photoHelper.getPhotoFile() != null && photoHelper.getPhotoFile().exists()) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // Existence is checked again inside the thread before
                                    // deleting.
                                    if (photoHelper.getPhotoFile() != null && photoHelper.getPhotoFile().exists()) {
                                        photoHelper.getPhotoFile().delete();
                                    }
                                }
                            }).start();
                        }
                    }
                }
            } break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getScreenName() {
        return "recipe";
    }

    @Override
    protected void setupViews() {

    }

    /**
     * A new intent for this running screen re-reads the extras and reloads the recipe; loadRecipe
     * resets completed and the cursor.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        loadRecipe(recipeId);
    }

    /**
     * Back closes the pause menu first, then the tip, and only then starts the quit flow.
     */
    @Override
    public void onBackPressed() {
        if (pauseMenu.getVisibility() == View.VISIBLE) {
            pauseMenu.setVisibility(View.INVISIBLE);
            overlayShowing = false;
        } else if (tipContainer.getVisibility() == View.VISIBLE) {
            tipContainer.setVisibility(View.INVISIBLE);
            overlayShowing = false;
        } else {
            showQuitFlow();
        }
    }

    /**
     * With a recipe, matching saved appliances and a network, the confirm-quit dialog shows
     * directly, without checking timers. Otherwise a running timer gets the timer-exit dialog,
     * whose confirm just finishes, and only with no timer running does the plain quit dialog
     * appear. Both quit dialogs end in quitRecipe.
     */
    private void showQuitFlow() {
        if (recipe != null && appliances != null && appliances.size() > 0 && ApplianceMatcher.matches(recipe.getResources(), appliances) && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            DialogHelper.showConfirmQuitDialog(new WeakReference<Activity>(this), new DialogHelper.DialogCallback() {

                @Override
                public void onConfirm() {
                    super.onConfirm();
                    quitRecipe();
                }
            });
        } else {
            if (!confirmTimerExit(false)) {
                DialogHelper.showQuitDialog(new WeakReference<Activity>(this), new DialogHelper.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        quitRecipe();
                    }
                });
            }
        }
    }

    /**
     * Tracks a Quick event with the seconds since onCreate, then finishes with a result.
     */
    private void quitRecipe() {
        int completeTime = TimeUtil.currentSeconds() - startTime;
        Analytics.getInstance().trackRecipe(recipeId, completeTime, "Quick");
        finishWithResult();
    }

    /**
     * Unregisters both download receivers, stops listening and releases narration; a download that
     * finishes while paused is not heard, and onResume builds a new player.
     */
    @Override
    public void onPause() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceDownloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateVideoReceiver);

        shutdownListening2();

        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer  = null;
        }

        Log.d("RecipeActivity","onPause");
        super.onPause();
    }

    /**
     * The receivers are registered before setupMediaPlayer and playStepMedia, so a download queued
     * here can report back. Step 0 media starts only once, on the first resume with the recipe
     * (an uncached recipe starts it when it arrives).
     */
    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceDownloadReceiver, new IntentFilter("DOWNLOAD_VOICE_SUCCESS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateVideoReceiver, new IntentFilter("UPDATE_VIDEO"));

        // Cleared here so an expiring step timer sounds the alarm again rather than showing an
        // alert.
        stopped = false;

        if(voiceManager!=null){
            // resumeListening decides from voiceControlOn and the player state whether to listen.
            resumeListening(false);
        }

        resumed = true;

        // A fresh player is needed because onPause released the previous one.
        setupMediaPlayer();

        if (recipe != null && currentStep == 0 && !initialStepStarted) {
            initialStepStarted = true;
            playStepMedia();
        }

        super.onResume();
    }

    /**
     * Stops every step timer, releases all players, and disposes the oven subscriptions so they
     * stop emitting. A Quick event is tracked on every destroy, including after completeRecipe has
     * tracked Complete.
     */
    @Override
    protected void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (stepTimers != null && stepTimers.size() > 0) {
            for (int i = 0; i < stepTimers.size(); i++) {
                stepTimers.valueAt(i).stop();
            }
        }

        shutdownListening2();

        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer  = null;
        }

        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
        if (startPlayer != null) {
            startPlayer.release();
            startPlayer = null;
        }
        if (nextPlayer != null) {
            nextPlayer.release();
            nextPlayer = null;
        }

        int completeTime = TimeUtil.currentSeconds() - startTime;
        Analytics.getInstance().trackRecipe(recipeId, completeTime, "Quick");
        videoImage.setBackgroundResource(0);
        System.gc();
        if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
            alarmDisposable.dispose();
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * True between onStop and onResume; onStepTimerExpired shows an alert instead of sounding the
     * alarm during that time.
     */
    private boolean stopped = false;

    /**
     * Narration is also released here, so it stops when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        Log.d("RecipeActivity","onStop");
        stopped = true;

        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer  = null;
        }

        super.onStop();
    }

    /**
     * Stops the panel animation and shows its error icon; with no panel nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplianceErrorEvent(ApplianceErrorEvent event) {
        if(ovenViews != null && ovenViews.size() > 0){
            ((LottieAnimationView) ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.lottie_step_oven)).cancelAnimation();
            ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.iv_step_oven_err).setVisibility(View.VISIBLE);
        }
    }


    /**
     * The last stored appliance notification. handleApplianceNotification clears both in its
     * finally block once it gets past the empty checks, so a stored notification is handled once.
     */
    String notificationTitle;
    String notificationData;

    /**
     * Dropped while cook assist is skipped. Otherwise it is stored and handled at once only when
     * the app is in the foreground; onRestart handles it later otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppliancesNotificationEvent(AppliancesNotificationEvent event) {
        Log.e("Auto cook", ">>>>>>>>>>>>>>>>>> complete");
        String title = event.getTitle();
        String data = event.getData();
        if (skipCookAssist) return;
        notificationTitle = title;
        notificationData = data;
        Log.d("Notification", "title :" + title + ", data : " + data);
        if (AppLifecycle.getInstance().isForeground()) {
            handleApplianceNotification();
        }
    }

    /**
     * Updates the panel from the stored notification and opens the oven status screen. A
     * preheating title with fewer than two sent steps starts the done animation after 0 s. Body
     * type 1002 shows the error icon and stops the animation, and other types hide the icon. Any
     * failure, such as having no panel, is printed, and the stored strings are cleared either way.
     */
    private void handleApplianceNotification() {
        if (TextUtils.isEmpty(notificationData)) {
            return;
        }
        if (TextUtils.isEmpty(notificationTitle)) {
            return;
        }

        // Lower-cased once, so the contains checks here and in openOvenForStatus ignore case.
        notificationTitle = notificationTitle.toLowerCase();

        if (notificationTitle.contains("preheating") && ovenSentSteps != null) {
            if (ovenSentSteps.size() < 2) {
                startDoneAnimationTimer(0);
            }
        }

        try {
            ApplianceNoticicationBody body = new Gson().fromJson(notificationData, new TypeToken<ApplianceNoticicationBody>() {
            }.getType());

            if (body.getT() == 1002) {
                ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.iv_step_oven_err).setVisibility(View.VISIBLE);
                ((LottieAnimationView) ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.lottie_step_oven)).cancelAnimation();
            } else {
                ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.iv_step_oven_err).setVisibility(View.INVISIBLE);
            }

            TextView tv_oven_status = (TextView) ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.tv_step_oven_status);
            TextView tv_oven_time = (TextView) ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.tv_step_oven_time);


            if (notificationTitle.contains("preheating")) {
                String text = getString(R.string.preheating_complete);
                tv_oven_status.setText(text);
            } else {
                String text = getString(R.string.cooking_complete);

                tv_oven_time.setText("");
                tv_oven_status.setText(text);

            }
            tv_oven_status.invalidate();

            openOvenForStatus(notificationTitle, body.getT() == 1002);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notificationTitle = "";
            notificationData = "";
        }
    }

    /**
     * Handles for the done-animation timer and the countdown. Each start disposes the previous
     * one, and onDestroy and the skip and stop oven results dispose both.
     */
    io.reactivex.disposables.Disposable alarmDisposable, countdownDisposable;

    /**
     * After duration seconds, on the main thread, the panel switches to the done animation, plays
     * it once and clears its status text. Skipped when the step has no instructions, no panel
     * exists, or the panel's repeat count is already 0.
     */
    private void startDoneAnimationTimer(int duration) {
        if (steps.get(currentStep).getApplianceInstructions() == null) return;
        if (ovenViews == null || ovenViews.size() < 1) return;

        if (((LottieAnimationView) ovenViews.get(ovenViews.keyAt(0)).findViewById(R.id.lottie_step_oven)).getRepeatCount() == 0) {
            return;
        }

        if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
            alarmDisposable.dispose();
        }

        RxObserver observer = new RxObserver() {
            @Override
            public void onNext(Object o) {
                showDoneAnimation((Long) o);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                alarmDisposable = d;
            }

            public void showDoneAnimation(Long aLong) {
                if (ovenViews.size() > 0) {
                    View ovenView = ovenViews.get(ovenViews.keyAt(0));
                    LottieAnimationView view = (LottieAnimationView) ovenView.findViewById(R.id.lottie_step_oven);
                    view.setAnimation(R.raw.cmd_done_lottie);
                    view.setRepeatCount(0);
                    view.playAnimation();
                    ((TextView) ovenView.findViewById(R.id.tv_step_oven_status)).setText("");
                }
            }
        };
        // Observable.timer emits one value after the delay; the value itself is not used.
        io.reactivex.Observable.timer(duration, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Ticks once per second, starting at once, for duration + 1 ticks, so a duration of 60 ticks
     * at 0 to 60 s. Each tick shows the milliseconds left from CookingTimer's shared startTime and
     * duration, floored at 0, and sets the Lottie progress from the elapsed share: started 150000
     * ms into a 600000 ms cook gives 450000 ms left and progress 0.25.
     */
    private void startCookingCountdown() {
        if (steps.get(currentStep).getApplianceInstructions() == null) return;

        // Needs the panel to exist; onOvenStarted calls this only inside its size check.
        View ovenView = ovenViews.get(ovenViews.keyAt(0));
        final TextView time = (TextView) ovenView.findViewById(R.id.tv_step_oven_time);
        final LottieAnimationView lottie = (LottieAnimationView) ovenView.findViewById(R.id.lottie_step_oven);

        int duration = steps.get(currentStep).getApplianceInstructions().get(0).instructions.get(0).duration;
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }

        RxObserver observer = new RxObserver() {
            @Override
            public void onNext(Object o) {
                updateCountdown((Long) o);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                countdownDisposable = d;
            }

            public void updateCountdown(Long aLong) {
                long timeLeft = CookingTimer.getInstance().duration - (System.currentTimeMillis() - CookingTimer.getInstance().startTime);
                if (timeLeft < 0) timeLeft = 0;
                time.setText(DateFormatter.formatDuration(timeLeft, true));

                float progress = (System.currentTimeMillis() - CookingTimer.getInstance().startTime) * 1f / (CookingTimer.getInstance().duration * 1f);
                lottie.setProgress(progress);
            }
        };

        io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration + 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Only the camera and voice request codes go to PermissionHelper, each with its matching grant
     * callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 10001 || requestCode == 10000) {
            PermissionHelper.getInstance().handlePermissionResult(this,requestCode,permissions, grantResults, createPermissionListener(requestCode));
        }
    }

    /**
     * Starts the camera for request 1 when photoHelper supplies an intent; onActivityResult then
     * scans the photo file or deletes it.
     */
    private void requestTakePhoto() {
        AppLogger.getInstance().log("RecipeActivity","requestTakePhoto ");
        Intent intent = photoHelper.createCameraIntent("");
        if (intent != null) {
            startActivityForResult(intent, 1);
        }
    }


}
