/*
 * Opens the photo screen for recipe 101 and cook-over 7, after signing in and loading that recipe,
 * and then acts as the camera: the capture request started by the button is answered with a small
 * JPEG file. The photo count taken before the capture lets the test find the new post by index in
 * the server's legacy_cooked_photos list. Closing the screen is checked in a separate test.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older photo screen after cooking (extras recipeID and cookedOverID): the taken photo is
 * shown, posted for the cook-over and offered for sharing; closing goes on to the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAPhotoActivityTest extends TestServer {

    @Before
    public void signInWithTheCookedRecipe() {
        // Each test starts signed in with recipe 101 loaded, which the share text and the rating
        // hand-off rely on.
        LegacyScreens.signIn();
        LegacyScreens.loadRecipe(101);
    }

    private static TakeAPhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeAPhotoActivity.class)
                .putExtra("recipeID", 101).putExtra("cookedOverID", 7);
        return Robolectric.buildActivity(TakeAPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void takenPhotoIsPostedForTheCookOverAndCanBeShared() throws Exception {
        // Counted before opening, so the new post's index is before and the wait is for exactly
        // one more entry.
        int before = LegacyScreens.stored(server, "legacy_cooked_photos").size();
        TakeAPhotoActivity activity = open();

        activity.findViewById(R.id.takeAPhotoButton).performClick();
        // Keeps the intent the photo button asked for, so the result is delivered against that
        // same request.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The bytes start with the JPEG start-of-image marker FF D8 and end with the
            // end-of-image marker FF D9.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6, 7, 8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result carries a file URI to the written photo, as a camera reply would.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(View.GONE, activity.findViewById(R.id.takeAPhotoButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareButtonContainer).getVisibility());
        assertTrue(idleUntil(() -> LegacyScreens.stored(server, "legacy_cooked_photos").size() == before + 1));
        JsonObject posted = LegacyScreens.stored(server, "legacy_cooked_photos").get(before).getAsJsonObject();
        assertEquals(7, posted.get("user_recipe_id").getAsInt());
        // The stored byte count must equal the file's length, so the posted size matches the photo
        // written.
        assertEquals(photo.length(), posted.get("bytes").getAsLong());

        activity.findViewById(R.id.shareButton).performClick();
        // The share button's started intent wraps the share intent in EXTRA_INTENT; its text must
        // include the recipe title.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Lemon Pancakes"));
    }

    @Test
    public void closingGoesOnToRateTheCookOver() {
        TakeAPhotoActivity activity = open();

        activity.findViewById(R.id.closeButton).performClick();

        // Closing starts the rating with the same recipe and cook-over ids and showSkip true, and
        // finishes this screen.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateRecipeActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(101, rate.getIntExtra("recipeID", 0));
        assertEquals(7, rate.getIntExtra("cookedOverID", 0));
        assertTrue(rate.getBooleanExtra("showSkip", false));
        assertTrue(activity.isFinishing());
    }
}
