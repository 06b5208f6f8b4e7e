/*
 * Robolectric tests open RecipeCommentActivity for SocialScreens.RECIPE and wait until its adapter
 * lists at least two comments. They then post, refuse, report or rebind rows, and check both the
 * adapter's data and the stored "recipe_comments" rows on the test server. post goes the same way
 * a user does: it taps the comment box, taps one of the box's stars, types the text and taps send.
 * The recipe cache is cleared before each test, so every screen fetches its comments from the
 * server.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SocialScreens.RECIPE;
import static com.dorrara.dorrara.activity.SocialScreens.row;
import static com.dorrara.dorrara.activity.SocialScreens.stored;
import static com.dorrara.dorrara.activity.SocialScreens.storedById;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A recipe's comments as the preview's comment buttons open them (extra recipeID): listed from the
 * server, a comment posted with its stars, an empty one refused, another's reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeCommentActivityTest extends TestServer {

    @Before
    public void signIn() {
        signIn("social-test-token");
        // Clears cached recipes so each test starts from the server's data.
        RecipeCache.getInstance().clear();
    }

    private static RecipeCommentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeCommentActivity.class).putExtra("recipeID", RECIPE);
        RecipeCommentActivity activity = Robolectric.buildActivity(RecipeCommentActivity.class, intent).setup().get();
        // At least two comments must be listed; the tests below rely on seeded ones, such as
        // comment 502 and one rated five.
        assertTrue("comments listed", idleUntil(() -> comments(activity).size() >= 2));
        return activity;
    }

    private static RecyclerView list(RecipeCommentActivity activity) {
        return activity.findViewById(R.id.commentLists);
    }

    @SuppressWarnings("unchecked")
    private static List<UserComment> comments(RecipeCommentActivity activity) {
        // Cast to the activity's own adapter to reach its list of UserComment.
        return ((RecipeCommentActivity.CommentQuickAdapter) list(activity).getAdapter()).getData();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the star views left visible in a row, for example 4 of 5 for a four-star comment.
     */
    private static int visibleStars(View row) {
        ViewGroup stars = row.findViewById(R.id.ll_recipe_comments_stars);
        int shown = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            shown += stars.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private static void post(RecipeCommentActivity activity, int star, String text) {
        activity.findViewById(R.id.editComment).performClick();
        // Star 0 taps no star. Otherwise star - 1 indexes the id array, so 4 taps star4. The
        // lookup is scoped to the box's star group because the rows use the same ids.
        if (star > 0) {
            // The rating stars of the comment box (the rows have stars of the same ids).
            activity.findViewById(R.id.viewStarts)
                    .findViewById(new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}[star - 1]).performClick();
        }
        ((EditText) activity.findViewById(R.id.editComment)).setText(text);
        activity.findViewById(R.id.sendsComment).performClick();
    }

    @Test
    public void aPostedCommentIsListedWithItsRating() {
        RecipeCommentActivity activity = open();
        // Counted after open(), once the first listing is complete.
        int before = stored(server, "recipe_comments").size();

        post(activity, 4, "Crispy edges, lovely.");

        assertTrue(idleUntil(() -> stored(server, "recipe_comments").size() == before + 1));
        // The newest comment is stored at index 0.
        JsonObject saved = stored(server, "recipe_comments").get(0).getAsJsonObject();
        assertEquals("Crispy edges, lovely.", saved.get("text").getAsString());
        assertEquals(4, saved.get("star").getAsInt());
        assertEquals(SocialScreens.CASEY, saved.get("user_id").getAsInt());
        // The adapter also lists the new comment first.
        assertTrue(idleUntil(() -> "Crispy edges, lovely.".equals(comments(activity).get(0).text)));
        // The title shows the new total followed by " Comments".
        assertEquals((before + 1) + " Comments", ((TextView) activity.findViewById(R.id.topBarTitle)).getText().toString());

        // Opened again, the server lists it first, with its four stars and "Delete" for its author.
        RecipeCommentActivity again = open();
        // Position 0 of the freshly opened screen is the comment just posted.
        View first = row(list(again), 0);
        assertEquals("Crispy edges, lovely.", text(first, R.id.tv_recipe_comments_content));
        assertEquals(4, visibleStars(first));
        // Its author sees "Delete" where other users' rows show "Report".
        assertEquals("Delete", text(first, R.id.tv_recipe_comments_action));
    }

    @Test
    public void theRatingStartsAgainAfterAPost() {
        RecipeCommentActivity activity = open();
        int before = stored(server, "recipe_comments").size();

        post(activity, 5, "Five stars.");
        assertTrue(idleUntil(() -> stored(server, "recipe_comments").size() == before + 1));
        // Posting with no star must store 0, not the 5 from the previous post.
        post(activity, 0, "No stars this time.");
        assertTrue(idleUntil(() -> stored(server, "recipe_comments").size() == before + 2));

        // Newest first: index 0 is the starless post and index 1 is the five-star one.
        assertEquals(0, stored(server, "recipe_comments").get(0).getAsJsonObject().get("star").getAsInt());
        assertEquals(5, stored(server, "recipe_comments").get(1).getAsJsonObject().get("star").getAsInt());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        RecipeCommentActivity activity = open();
        int before = stored(server, "recipe_comments").size();

        // Text of only spaces counts as empty.
        post(activity, 3, "   ");

        // Lets the toast posted on the main thread appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_comment_leave), ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored(server, "recipe_comments").size());
        // Neither the server nor the adapter gains a comment.
        assertEquals(before, comments(activity).size());
    }

    @Test
    public void anotherUsersCommentIsReported() {
        RecipeCommentActivity activity = open();
        // Finds the adapter position of comment 502, another user's comment.
        int index = -1;
        for (int i = 0; i < comments(activity).size(); i++) {
            if (comments(activity).get(i).id == 502) {
                index = i;
            }
        }
        View row = row(list(activity), index);
        assertEquals("Report", text(row, R.id.tv_recipe_comments_action));

        // The tap goes to the action's container, not to its text view.
        row.findViewById(R.id.container_recipe_comments_action).performClick();

        // Reporting adds a flagged_by array to comment 502 on the server, holding the reporter's
        // id.
        assertTrue(idleUntil(() -> storedById(server, "recipe_comments", 502).has("flagged_by")));
        assertEquals(SocialScreens.CASEY, storedById(server, "recipe_comments", 502).getAsJsonArray("flagged_by").get(0).getAsInt());
        // A thank-you toast confirms the report.
        assertTrue(idleUntil(() -> activity.getString(R.string.thank_you_report).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aRecycledRowShowsAllStarsOfItsNewComment() {
        RecipeCommentActivity activity = open();
        RecyclerView list = list(activity);
        List<UserComment> data = comments(activity);
        int fewer = -1;
        int five = -1;
        // Picks the last five-star comment and, among the others, the one with the fewest stars.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).star == 5) {
                five = i;
            } else if (fewer < 0 || data.get(i).star < data.get(fewer).star) {
                fewer = i;
            }
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound through the adapter directly. Binding the low-rated
        // comment and then the five-star one to the same holder repeats what recycling does, so
        // all five stars must be shown again after the second bind.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(fewer));

        adapter.bindViewHolder(holder, fewer);
        adapter.bindViewHolder(holder, five);

        assertEquals(5, visibleStars(holder.itemView));
    }
}
