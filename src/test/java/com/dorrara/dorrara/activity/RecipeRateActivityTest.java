/*
 * Drives RecipeRateActivity, opened with the intent from its createIntent, against the shared
 * server after signing in by token before each test. open() waits until the top bar shows the
 * recipe's title, which marks the recipe as loaded. Tests then post a review and check the
 * "recipe_comments" store, or toggle the follow button and read the "follows" array through
 * follows(). RecipeCache is cleared first so the title comes from a fresh load.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SocialScreens.CASEY;
import static com.dorrara.dorrara.activity.SocialScreens.RECIPE;
import static com.dorrara.dorrara.activity.SocialScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rating a cooked recipe as the photo screen opens it (RecipeRateActivity.createIntent, extra id):
 * the review is stored on the server, and the recipe's author can be followed or unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeRateActivityTest extends TestServer {

    /**
     * The recipe author's user id in the server store; the follow test checks pairs of CASEY and
     * this id.
     */
    private static final int AUTHOR = 31;

    @Before
    public void signIn() {
        signIn("social-test-token");
        RecipeCache.getInstance().clear();
    }

    private static RecipeRateActivity open() {
        RecipeRateActivity activity = Robolectric.buildActivity(RecipeRateActivity.class,
                RecipeRateActivity.createIntent(RuntimeEnvironment.getApplication(), RECIPE)).setup().get();
        assertTrue("recipe shown", idleUntil(() -> "Buttermilk Pancakes".equals(text(activity, R.id.topBarTitle))));
        return activity;
    }

    private static String text(RecipeRateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's follows array under its lock for a record with this follower and
     * followee. Any match counts, so a duplicate record still reads as following.
     */
    private static boolean follows(int follower, int followee) {
        synchronized (server) {
            for (JsonElement follow : server.store().getAsJsonArray("follows")) {
                JsonObject f = follow.getAsJsonObject();
                if (f.get("follower").getAsInt() == follower && f.get("followee").getAsInt() == followee) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aRatingIsStored() {
        RecipeRateActivity activity = open();
        // Counted first because the store is shared: one more record is expected, and element 0 is
        // taken to be the newest.
        int before = stored(server, "recipe_comments").size();

        ((EditText) activity.findViewById(R.id.commentText)).setText("Made it twice this week.");
        activity.findViewById(R.id.submitButton).performClick();

        assertTrue(idleUntil(() -> stored(server, "recipe_comments").size() == before + 1));
        JsonObject saved = stored(server, "recipe_comments").get(0).getAsJsonObject();
        assertEquals("Made it twice this week.", saved.get("text").getAsString());
        assertEquals(CASEY, saved.get("user_id").getAsInt());
        // Finishing is awaited rather than asserted at once, since it follows the server's answer.
        assertTrue("closes after the post", idleUntil(activity::isFinishing));
    }

    @Test
    public void anEmptyReviewIsNotSent() {
        RecipeRateActivity activity = open();
        int before = stored(server, "recipe_comments").size();

        // The comment box is left empty, so no record may be added and the screen must stay open.
        activity.findViewById(R.id.submitButton).performClick();

        assertEquals(before, stored(server, "recipe_comments").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theAuthorIsUnfollowedAndFollowedAgain() {
        // The starting state is read from the store, because the follow relation may stand either
        // way when the test begins. It picks the expected label: true expects rate_following,
        // false expects rate_follow.
        boolean following = follows(CASEY, AUTHOR);
        RecipeRateActivity activity = open();
        String shown = activity.getString(following ? R.string.rate_following : R.string.rate_follow);
        assertTrue(idleUntil(() -> shown.equals(text(activity, R.id.tb_follow))));

        // Two clicks must move the server relation away from its starting state and back, and the
        // label must end as it began.
        activity.findViewById(R.id.tb_follow).performClick();
        assertTrue(idleUntil(() -> follows(CASEY, AUTHOR) == !following));
        activity.findViewById(R.id.tb_follow).performClick();
        assertTrue(idleUntil(() -> follows(CASEY, AUTHOR) == following));
        assertEquals(shown, text(activity, R.id.tb_follow));
    }
}
