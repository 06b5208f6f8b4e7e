/*
 * Drives RecipeTakePhotoActivity through the camera round trip against the shared server, signed
 * in by token. open() waits until RecipeCache holds the recipe, then drains the main looper. Tests
 * take the capture intent the photo button starts, let SocialScreens.takePicture produce the
 * picture and hand back a result. They then check the "recipe_photos" store, the share chooser and
 * the intent that leads on to RecipeRateActivity. One test runs the activity through pause, stop
 * and restart between capture and result, as when a camera app covers the screen.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SocialScreens.CASEY;
import static com.dorrara.dorrara.activity.SocialScreens.RECIPE;
import static com.dorrara.dorrara.activity.SocialScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The photo prompt at the end of cooking mode (extra recipeID): the camera button runs up to the
 * camera app, the file it writes is uploaded as a cooked photo and offered for sharing, and leaving
 * goes on to the rating with the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeTakePhotoActivityTest extends TestServer {

    @Before
    public void setUp() {
        signIn("social-test-token");
        SocialScreens.installCamera();
        // Cleared so the recipe-loaded wait below sees this test's own load, not an entry left by
        // an earlier test.
        RecipeCache.getInstance().clear();
    }

    private static RecipeTakePhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeTakePhotoActivity.class).putExtra("recipeID", RECIPE);
        RecipeTakePhotoActivity activity = Robolectric.buildActivity(RecipeTakePhotoActivity.class, intent).setup().get();
        assertTrue("recipe loaded", idleUntil(() -> RecipeCache.getInstance().getRecipe(RECIPE) != null));
        // Idling once more after the cache holds the recipe lets main-thread work posted with the
        // load run before tests click.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aTakenPhotoIsUploadedSharedAndPassedToTheRating() throws Exception {
        RecipeTakePhotoActivity activity = open();
        int before = stored(server, "recipe_photos").size();

        activity.findViewById(R.id.takeAPhotoButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture must carry EXTRA_OUTPUT; the rating intent later gets the picture's absolute
        // path, which ties that output to this file.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File picture = SocialScreens.takePicture(capture);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        // Checked before any idling: the photo button hides as soon as the result arrives, ahead
        // of the upload.
        assertEquals(View.GONE, activity.findViewById(R.id.takeAPhotoButton).getVisibility());
        assertTrue("uploaded", idleUntil(() -> stored(server, "recipe_photos").size() == before + 1));
        JsonObject saved = stored(server, "recipe_photos").get(0).getAsJsonObject();
        assertEquals(CASEY, saved.get("user_id").getAsInt());
        assertEquals(picture.length(), saved.get("bytes").getAsLong());
        // The upload also carries the partner id from the app's partnerid string resource.
        assertEquals(activity.getString(R.string.partnerid), saved.get("partner").getAsString());

        View share = activity.findViewById(R.id.tv_share);
        assertTrue("share offered", idleUntil(() -> share.getVisibility() == View.VISIBLE));
        // Share starts a chooser whose EXTRA_INTENT holds the recipe title as text and a stream
        // extra.
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buttermilk Pancakes", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back must start RecipeRateActivity with the recipe under "id" and the picture path under
        // "PhotoFileSharePath", and finish this screen.
        activity.onBackPressed();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeRateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(RECIPE, rate.getIntExtra("id", 0));
        assertEquals(picture.getAbsolutePath(), rate.getStringExtra("PhotoFileSharePath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUploadEndsOnScreenAfterTheCameraCoveredIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeTakePhotoActivity.class).putExtra("recipeID", RECIPE);
        ActivityController<RecipeTakePhotoActivity> controller = Robolectric.buildActivity(RecipeTakePhotoActivity.class, intent).setup();
        RecipeTakePhotoActivity activity = controller.get();
        assertTrue("recipe loaded", idleUntil(() -> RecipeCache.getInstance().getRecipe(RECIPE) != null));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.takeAPhotoButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        SocialScreens.takePicture(capture);
        // Pause and stop as when the camera covers the screen, then restart and start. The result
        // is delivered before resume, the order Android uses when returning from a started
        // activity. The upload must still end with the progress bar hidden and share shown.
        controller.pause().stop().restart().start();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        controller.resume();

        assertTrue("upload finished", idleUntil(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void aCancelledCameraUploadsNothing() {
        RecipeTakePhotoActivity activity = open();
        int before = stored(server, "recipe_photos").size();

        activity.findViewById(R.id.takeAPhotoButton).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no picture taken: the button stays visible and the store count is
        // unchanged.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.takeAPhotoButton).getVisibility());
        assertEquals(before, stored(server, "recipe_photos").size());
    }
}
