package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.customview.StepCircleTimer;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.common.manager.VoiceFiles;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.utils.TimeUtil;
import com.dorrara.server.StandInServer;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
/**
 * Cooking mode as the preview's cook button opens it (AppRestarter route "RecipeActivity" with
 * recipeID, servingSize and data), for a recipe the screen has not cached: the stand-in server's
 * recipe 501 (cooking.json: three steps, the second with a 90 s timer, each with a voice clip).
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest extends TestServer {

    /**
     * Bearer token for the signed-in cook; the guest test derives its own token from it.
     */
    private static final String TOKEN = "cooking-test-token";
    private static final int RECIPE = 501;

    @Before
    public void signIn() {
        // Inherited from TestServer; signs the session in with this token.
        signIn(TOKEN);
        // Decoding is the media player's host: every clip (sounds, voice) lasts half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private RecipeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The test builds no intent itself; it takes the one navigate started on the application,
        // so the extras are the ones the preview sends.
        AppRestarter.getInstance().navigate(new WeakReference<>(app), "PreviewActivity", "RecipeActivity", RECIPE, "2", 3);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RecipeActivity activity = Robolectric.buildActivity(RecipeActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The recipe isn't cached, so this waits for the fetch; an adapter count of 3 means all
        // three steps arrived.
        assertTrue("recipe fetched", idleUntil(() -> pager.getAdapter().getCount() == 3));
        // Runs work posted while the pages were set up, before any assertion on the first step.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void done(RecipeActivity activity) {
        activity.findViewById(R.id.completeButton).performClick();
        // Lets work posted by the click run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Done on each step (the second one's timer is started on the way), then on the last. */
    private static void cookToTheEnd(RecipeActivity activity) {
        done(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // After one done the pager is on index 1, the second step.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull("step 2 has a timer", activity.findViewById(R.id.stepTimerView));

        // The second step has a timer, so here done starts the timer instead of leaving the step.
        done(activity); // starts the step's timer
        done(activity); // moves on
        assertEquals(2, pager.getCurrentItem());

        // Done on the last step: the timer still runs, so the cook is asked first.
        done(activity);
        // The latest dialog is the running-timer warning; its positive button confirms finishing
        // anyway.
        AlertDialog timerDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(timerDialog);
        timerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Flushes the looper so the end-of-cooking step, the photo screen or the sign-up dialog,
        // has happened when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecipeIsCookedFromTheFirstStepToThePhotoPrompt() {
        RecipeActivity activity = start();
        assertFalse(activity.isFinishing());
        assertEquals("Step 1 of 3", ((TextView) activity.findViewById(R.id.stepNumber)).getText().toString());
        assertEquals("Warm", ((TextView) activity.findViewById(R.id.actionText)).getText().toString());

        // The first step's voice clip is downloaded, then played from the file.
        String clip = VoiceFiles.getVoiceFilePath(0, RECIPE);
        // The clip path for step index 0 of this recipe; the test waits until the file has bytes
        // and the activity reports voiceReady.
        assertTrue(idleUntil(() -> new File(clip).length() > 0 && activity.voiceReady));
        // The player is fed the downloaded file path, not a network URL.
        assertEquals(DataSource.toDataSource(clip), shadowOf(activity.mediaPlayer).getDataSource());

        cookToTheEnd(activity);

        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeTakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen receives the recipe id as the recipeID extra.
        assertEquals(RECIPE, photo.getIntExtra("recipeID", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterChoosingAnotherVoiceTheStepsAreHeardInIt() throws Exception {
        RecipeActivity first = start();
        File firstClip = new File(VoiceFiles.getVoiceFilePath(0, RECIPE));
        assertTrue(idleUntil(() -> firstClip.length() > 0 && first.voiceReady));
        // Before any choice the served female clip is the one saved, byte for byte.
        assertArrayEquals(served("cooking/voice/female/501/0.wav"), Files.readAllBytes(firstClip.toPath()));

        SettingVoiceActivity voices = Robolectric.buildActivity(SettingVoiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = voices.findViewById(R.id.voicesList);
        // The row at adapter position 1 is chosen; afterwards the server must hold "male" for this
        // user.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemContainer).performClick();
        // The right button saves the choice; the server keeps preferences keyed by user id, here
        // "2".
        voices.findViewById(R.id.rightButton).performClick();
        assertTrue(idleUntil(() -> {
            // The store is read while holding the server's lock, the same lock this class takes
            // when it writes to the store.
            synchronized (server) {
                JsonElement own = server.store().getAsJsonObject("preferences").get("2");
                return own != null && "male".equals(own.getAsJsonObject().get("voice").getAsString());
            }
        }));

        // Without clearing, the second start would reuse the cached recipe and its clip settings.
        RecipeCache.getInstance().clear(); // as the preview does, cooking starts from the recipe fetched anew
        RecipeActivity activity = start();
        File clip = new File(VoiceFiles.getVoiceFilePath(0, RECIPE));
        // Same path as the first clip, so this waits for the file to be downloaded again.
        assertTrue(idleUntil(() -> clip.length() > 0 && activity.voiceReady));
        byte[] heard = Files.readAllBytes(clip.toPath());
        assertArrayEquals(served("cooking/voice/male/501/0.wav"), heard);
        // Checks that the two served clips differ, so the equality above really shows the voice
        // changed.
        assertFalse(Arrays.equals(served("cooking/voice/female/501/0.wav"), heard));
    }

    private static byte[] served(String path) throws Exception {
        try (Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + StandInServer.PORT + "/" + path).build()).execute()) {
            return answer.body().bytes();
        }
    }

    @Test
    public void theStepTimerCountsDownAndRings() {
        RecipeActivity activity = start();
        done(activity);
        StepCircleTimer timer = activity.findViewById(R.id.stepTimerView);
        // Before it starts, the 90 s timer reads 01:30.
        assertEquals("01:30", timer.getText().toString());

        // The second done starts the countdown, and the display already reads one second less.
        done(activity);
        assertTrue(timer.isRunning());
        assertEquals("01:29", timer.getText().toString());

        // Ten seconds on (each drawn frame also moves the clock a little): nine or ten ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long left = timer.getRemainTimeMillis();
        // Counting from 89 s, ten ticks leave 79000 ms and nine leave 80000 ms, so both values are
        // accepted.
        assertTrue("time left " + left, left == 79000 || left == 80000);
        // The label is rendered with TimeUtil.formatTime from the remaining milliseconds.
        assertEquals(TimeUtil.formatTime(left), timer.getText().toString());

        // Ninety more seconds is more than the roughly 80 s left, so the timer must have stopped
        // at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertFalse(timer.isRunning());
        assertEquals("00:00", timer.getText().toString());
        // When the countdown ends, the alarm player is playing.
        assertTrue("the alarm rings", activity.alarmPlayer.isPlaying());
    }

    @Test
    public void quittingFromThePauseMenuEndsWithResult10001() {
        RecipeActivity activity = start();
        // A tap on the step opens the pause menu.
        activity.findFragment(0).getView().performClick();
        View menu = activity.findViewById(R.id.pauseMenuContainer);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The pause menu's title counts recipe 501's ingredients.
        assertEquals("3 Ingredients", ((TextView) menu.findViewById(R.id.tv_ingredient_title)).getText().toString());

        menu.findViewById(R.id.btn_recipe_quit).performClick();
        // Quitting asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Quitting ends the activity with result code 10001 for its caller.
        assertEquals(10001, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSpokenNextMovesToTheNextStep() {
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted so the screen is allowed to listen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The device's speech recognizer is a host; it is there, and the shadow hears for it.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.speech";
        service.serviceInfo.name = "com.example.speech.RecognizerService";
        service.serviceInfo.applicationInfo = new ApplicationInfo();
        service.serviceInfo.applicationInfo.packageName = "com.example.speech";
        // Registering a service for the recognition interface makes the package manager report a
        // recognizer as available.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);

        RecipeActivity activity = start();
        // Waits for the first step's clip, which must be read out before listening starts.
        assertTrue(idleUntil(() -> activity.voiceReady && new File(VoiceFiles.getVoiceFilePath(0, RECIPE)).exists()));
        activity.findFragment(0).getView().performClick();
        // The voice button in the pause menu, followed by a confirmation dialog.
        activity.findViewById(R.id.btn_recipe_voice).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Listening starts once the step's clip has been read out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The recognizer the screen created last; null means listening never started.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull("listening", recognizer);

        Bundle heard = new Bundle();
        // Delivered through the shadow as if heard; the screen must then move from page 0 to page
        // 1.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("next please")));
        ((ShadowSpeechRecognizer) Shadow.extract(recognizer)).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aGuestIsAskedToSignUpInsteadOfThePhoto() {
        // A guest (partner login): a token without credentials.
        UserSession.clear();
        LoginResponse guest = new LoginResponse();
        guest.access_token = TOKEN + "-guest";
        guest.token_type = "Bearer";
        synchronized (server) {
            // Maps the guest token to user id 1 in the server's token table, so requests made with
            // it are accepted.
            server.store().getAsJsonObject("tokens").addProperty(guest.access_token, 1);
        }
        UserSession.saveLogin(guest);

        RecipeActivity activity = start();
        cookToTheEnd(activity);
        AlertDialog signUp = ShadowAlertDialog.getLatestAlertDialog();
        // For a guest the end dialog offers sign-up instead of the photo, and the screen stays
        // open until a button is tapped.
        assertEquals(activity.getString(R.string.sign_up), signUp.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(activity.isFinishing());

        signUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent landing = shadowOf(activity).getNextStartedActivity();
        // Accepting sign-up finishes cooking and opens LandingActivity.
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
    }
}
