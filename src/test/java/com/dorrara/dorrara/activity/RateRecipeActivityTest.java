/*
 * Robolectric tests drive RateRecipeActivity against the server that TestServer provides. Each
 * test signs in and loads recipe 102 first, opens the screen through the activity's own
 * createIntent, and taps its views. Because posting is asynchronous, the tests then poll the
 * server's stored "legacy_reviews" or "legacy_follows" rows with idleUntil. Review counts are read
 * before the screen opens, so the assertions hold however many rows the server already stores.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older rating screen as the photo screen opens it after cooking (recipe, cook-over id, skip
 * shown): stars, quick reviews and a comment are posted as the cook-over's review.
 */
@RunWith(RobolectricTestRunner.class)
public class RateRecipeActivityTest extends TestServer {

    /**
     * The cook-over id put in the intent; the posted review must carry it back as user_recipe_id.
     */
    private static final int COOK_OVER = 7;

    @Before
    public void signInWithTheCookedRecipe() {
        LegacyScreens.signIn();
        // Loads the same recipe id that open() passes, so the screen has the title and author the
        // first test asserts.
        LegacyScreens.loadRecipe(102);
    }

    private static RateRecipeActivity open() {
        // Built with the activity's own factory, so the extras are exactly the ones the screen
        // reads.
        Intent intent = RateRecipeActivity.createIntent(RuntimeEnvironment.getApplication(), 102, COOK_OVER, true);
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first loads have been issued before it is returned.
        return Robolectric.buildActivity(RateRecipeActivity.class, intent).setup().get();
    }

    /**
     * Polls until the stored review count equals count, then returns the last entry, which assumes
     * new reviews are appended. For example, with 3 reviews stored before, lastReview(4) returns
     * index 3. If the count never arrives, the assertTrue fails.
     */
    private JsonObject lastReview(int count) {
        assertTrue(idleUntil(() -> LegacyScreens.stored(server, "legacy_reviews").size() == count));
        JsonArray reviews = LegacyScreens.stored(server, "legacy_reviews");
        return reviews.get(reviews.size() - 1).getAsJsonObject();
    }

    @Test
    public void postsStarsQuickReviewsAndCommentThenGoesHome() {
        // Counted before the screen opens, so any seeded reviews don't matter.
        int before = LegacyScreens.stored(server, "legacy_reviews").size();
        RateRecipeActivity activity = open();
        assertEquals("Green Shakshuka", ((TextView) activity.findViewById(R.id.topBarTitle)).getText().toString());
        assertEquals("Sam Baker", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());

        // Tapping the fourth star must be posted as star 4.
        activity.findViewById(R.id.star4).performClick();
        ((GridLayout) activity.findViewById(R.id.quickReviewGrid)).getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.commentText)).setText("Lovely and green");
        // The grid child at index 1 picked above must be posted as the impression "tasty".
        activity.findViewById(R.id.submitButton).performClick();

        JsonObject review = lastReview(before + 1);
        assertEquals(4, review.get("star").getAsInt());
        assertEquals(COOK_OVER, review.get("user_recipe_id").getAsInt());
        assertEquals(LegacyScreens.CASEY, review.get("user_id").getAsInt());
        assertEquals("Lovely and green", review.get("comment").getAsString());
        // Compared as serialized JSON text, so element order and quoting must match exactly.
        assertEquals("[\"tasty\"]", review.get("impressions").toString());

        // After posting, the screen finishes and starts MainActivity.
        assertTrue(idleUntil(activity::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStarsItAsksFirstThenSendsNoRating() {
        int before = LegacyScreens.stored(server, "legacy_reviews").size();
        RateRecipeActivity activity = open();

        // Submitting with no star chosen opens a confirmation dialog instead of posting.
        activity.findViewById(R.id.submitButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is stored while the dialog is open; only its positive button sends the review.
        assertEquals(before, LegacyScreens.stored(server, "legacy_reviews").size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject review = lastReview(before + 1);
        // With no star the review is sent with star 0 and an empty impressions array.
        assertEquals(0, review.get("star").getAsInt());
        assertEquals("[]", review.get("impressions").toString());
    }

    @Test
    public void followTogglesTheAuthorOnTheServer() {
        RateRecipeActivity activity = open();
        // Casey follows Sam Baker (user 30), the author, in the server's data.
        assertTrue(idleUntil(() -> activity.following));

        // Casey already follows the author, so this tap unfollows.
        activity.findViewById(R.id.followButton).performClick();
        // Matched as a substring of the stored array's JSON, so field order and spacing must match
        // the server's serialization.
        assertTrue(idleUntil(() -> !LegacyScreens.stored(server, "legacy_follows").toString()
                .contains("{\"user_id\":30,\"follower_id\":2}")));
        // The field is polled on its own, so the test passes whether the flag changes before or
        // after the row disappears.
        assertTrue(idleUntil(() -> !activity.following));
    }
}
