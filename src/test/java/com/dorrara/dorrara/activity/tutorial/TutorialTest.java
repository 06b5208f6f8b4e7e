/*
 * Drives the whole tutorial under Robolectric, which does not launch started activities by itself:
 * each activity is read from the previous one's shadow as the next started intent and built by
 * hand. The main looper advances in 100 ms steps through idleFrames, and waitFor repeats those
 * steps while asynchronous loading finishes. click looks a view up under a given root, fails with
 * the id's resource name if it is absent, clicks it and idles once so posted work runs. The home
 * activity stays alive through the first test so its end overlay can be checked after the cooking
 * activity finishes.
 */
package com.dorrara.dorrara.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.view.ObserveScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tutorial as Settings opens it: the tutorial home lists the two bundled recipes, the preview
 * tutorial walks through its tips to the start button, the cooking tutorial through its prompts,
 * and finishing it brings up the home's end overlay, whose button leads to the landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends TestServer {

    /**
     * Runs before each test: every media source a player prepares reports a 500 ms duration and no
     * preparation delay, so the tutorial's video players can prepare without real media files.
     */
    @Before
    public void mediaHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * One 100 ms step of the paused main looper, running every task due inside that window,
     * delayed posts and animation frames included.
     */
    private static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Moves the clock on (the preview's progress bar spins meanwhile) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) {
        // At most 50 steps, about 5 seconds of simulated time; the final check is returned rather
        // than asserted, so the caller's message names what never happened.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idleFrames();
        }
        return condition.getAsBoolean();
    }

    private static void click(Activity activity, View root, int id) {
        View view = root.findViewById(id);
        // The failure message is the id's entry name, such as confirmButton, so a missing view
        // names itself.
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idleFrames();
    }

    @Test
    public void theTutorialRunsFromItsStartToTheEndOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        // Routing from the Settings origin yields the intent Settings itself would send; the
        // application's shadow records it as the next started activity.
        NavigationManager.getInstance().navigate(new WeakReference<>(app), "SettingActivity", "MainTutorialActivity");
        MainTutorialActivity home = Robolectric.buildActivity(MainTutorialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idleFrames();
        TextView title = home.findViewById(R.id.recipeTitle);
        // The first bundled recipe's title shows once the home list is built.
        assertEquals("Tutorial: Tomato Bruschetta", title.getText().toString());

        click(home, home.getWindow().getDecorView(), R.id.recipeCard);
        Intent previewIntent = shadowOf(home).getNextStartedActivity();
        // Tapping the card passes the recipe id; if the extra were missing the default 0 would
        // fail this check.
        assertEquals(5376, previewIntent.getIntExtra("recipeID", 0));
        PreviewTutorialActivity preview = Robolectric.buildActivity(PreviewTutorialActivity.class, previewIntent).setup().get();
        View content = preview.findViewById(R.id.contentContainer);
        // Sections load asynchronously and the content container stays hidden until then, so the
        // wait polls its visibility.
        assertTrue("sections loaded", waitFor(() -> content.getVisibility() == View.VISIBLE));
        ViewGroup tips = preview.findViewById(R.id.tipView);
        idleFrames();

        // First tip, then the scroll tip; scrolling to the end shows the tip to start cooking.
        click(preview, tips, R.id.confirmButton);
        assertNotNull(tips.findViewById(R.id.skipText));
        ObserveScrollView scroll = preview.findViewById(R.id.previewScrollView);
        View scrolled = scroll.getChildAt(0);
        // Unless the content is taller than the viewport, scrollTo could not reach the end and the
        // cook tip would never show.
        assertTrue("content taller than the screen", scrolled.getBottom() > scroll.getHeight());
        // Scrolls to the last reachable position: the child's bottom minus the viewport height.
        scroll.scrollTo(0, scrolled.getBottom() - scroll.getHeight());
        idleFrames();
        assertNotNull("cook tip", tips.findViewById(R.id.blackShade));

        click(preview, preview.getWindow().getDecorView(), R.id.cookRecipe);
        // The cook button finishes the preview and starts the cooking activity, which is read next
        // from the preview's shadow.
        assertTrue(preview.isFinishing());
        RecipeTutorialActivity cooking = Robolectric.buildActivity(RecipeTutorialActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        idleFrames();
        ViewGroup prompts = cooking.findViewById(R.id.recipeTutorialView);
        View complete = cooking.findViewById(R.id.completeButton);

        // Intro; done starts the step's timer and the confirm prompt; then the video and check prompts.
        assertNotNull("intro", prompts.findViewById(R.id.skipText));
        // Clicked directly rather than through click, so the idle step follows by hand.
        complete.performClick();
        idleFrames();
        assertNotNull("timer shown", cooking.findViewById(R.id.stepTimerView));
        click(cooking, prompts, R.id.confirmButton);
        click(cooking, prompts, R.id.confirmButton);
        // After the two confirms no confirm prompt remains in the container, so this step's
        // prompts are used up.
        assertNull(prompts.findViewById(R.id.confirmButton));

        // Done moves to step 2, where the last prompt and the pause menu show.
        complete.performClick();
        idleFrames();
        // Page index 1 of the pager is step 2.
        assertEquals(1, ((ViewPager) cooking.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, cooking.findViewById(R.id.pauseMenuContainer).getVisibility());
        click(cooking, prompts, R.id.confirmButton);
        assertTrue(cooking.isFinishing());

        // The home shows its end overlay; its button ends the tutorial at the landing screen.
        View homeRoot = home.findViewById(R.id.tutorialView);
        // The overlay is looked up inside the still-open home's tutorial view after the cooking
        // activity finished.
        TextView overlayTitle = homeRoot.findViewById(R.id.overlayTitle);
        assertNotNull("end overlay", overlayTitle);
        assertEquals(home.getString(R.string.tutorial_end_title), overlayTitle.getText().toString());
        assertFalse(home.isFinishing());
        click(home, homeRoot, R.id.confirmButton);
        assertTrue(home.isFinishing());
        // The landing screen is started by the home, not by the cooking activity.
        assertEquals("com.dorrara.dorrara.activity.LandingActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingThePreviewTutorialEndsTheTutorial() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationManager.getInstance().navigate(new WeakReference<>(app), "SettingActivity", "MainTutorialActivity");
        MainTutorialActivity home = Robolectric.buildActivity(MainTutorialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idleFrames();
        click(home, home.getWindow().getDecorView(), R.id.recipeCard);
        PreviewTutorialActivity preview = Robolectric.buildActivity(PreviewTutorialActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View content = preview.findViewById(R.id.contentContainer);
        assertTrue("sections loaded", waitFor(() -> content.getVisibility() == View.VISIBLE));

        // Skipping the first tip asks for confirmation in an AlertDialog, and its positive button
        // accepts leaving.
        click(preview, preview.findViewById(R.id.tipView), R.id.skipText);
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFrames();

        assertTrue(preview.isFinishing());
        // Accepting finishes the preview and the home alike, and the home starts the landing
        // screen.
        assertTrue(home.isFinishing());
        assertEquals("com.dorrara.dorrara.activity.LandingActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
