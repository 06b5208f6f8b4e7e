package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.CASEY;
import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An article opens (extra id, as the newsfeed and its own same-tag rows open it) with its info row,
 * its sections (recipe card, picture, text, video), the footer and the articles sharing its tags,
 * each once; a like reaches the server; a meal article hands its recipes to the meal plan; its
 * comments screen sends a new comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest extends TestServer {

    /** The row at this position, scrolled into view. */
    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(await(() -> row(list, position) != null));
        return row(list, position);
    }

    @Test
    public void anArticleOpensWithItsSectionsAndSameTagArticles() {
        signIn("profile-test-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("id", 1);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) article.findViewById(R.id.rvSections);

        assertTrue(await(() -> row(list, 0) != null));
        assertEquals(View.GONE, article.findViewById(R.id.loadingView).getVisibility());
        assertEquals("Five Ways with Pancakes", text(row(list, 0), R.id.infoTitle));
        assertEquals("Mara Quinn", text(row(list, 0), R.id.infoAuthorName));
        assertEquals(View.GONE, article.findViewById(R.id.tvAddToMealPlan).getVisibility());

        // The sections: a recipe card filled from the recipe, a picture, a text and a video.
        assertEquals("Buttermilk Pancakes", text(rowAt(list, 1), R.id.recipeName));
        assertEquals("Mara Quinn", text(row(list, 1), R.id.authorName));
        assertEquals("Stack them high", text(rowAt(list, 2), R.id.contentTitle));
        assertEquals("Warm plates keep them soft.", text(row(list, 2), R.id.contentTip));
        assertTrue(text(rowAt(list, 3), R.id.contentText).contains("Buttermilk makes pancakes tender and light."));
        View video = rowAt(list, 4);
        assertEquals("Flip like a pro", text(video, R.id.sectionTitle));
        assertNotNull(((ViewGroup) video.findViewById(R.id.mediaContainer)).findViewById(R.id.youtubeThumbnail));
        assertEquals("More like this", ((TextView) rowAt(list, 5)).getText().toString());

        // Binding the last row asks for the first same-tag page; its one page replaces the
        // article's related list instead of adding to it, and no further page is asked for.
        int last = list.getAdapter().getItemCount() - 1;
        rowAt(list, last);
        assertTrue(await(() -> row(list, list.getAdapter().getItemCount() - 1) != null
                && row(list, list.getAdapter().getItemCount() - 1).getVisibility() == View.INVISIBLE));
        assertEquals(4 + 3 + 3, list.getAdapter().getItemCount());
        assertEquals("A Week of Easy Breakfasts", text(rowAt(list, 6), R.id.articleTitle));
        assertEquals("Brunch at Home", text(rowAt(list, 7), R.id.articleTitle));
        assertEquals("Baking with Overripe Bananas", text(rowAt(list, 8), R.id.articleTitle));

        // A same-tag row opens that article.
        row(list, 7).findViewById(R.id.moreContent).performClick();
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("id", 0));

        // A like is sent for the signed-in user.
        article.findViewById(R.id.topBarLikeView).performClick();
        assertTrue(await(() -> liked(1, CASEY)));
        // The click guard of the bound views takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleStillLoadingWhenAnotherScreenCoversItShowsOnReturn() {
        ApiClient.getInstance().getCache().remove("article/1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("id", 1);
        ActivityController<ArticleActivity> controller;
        synchronized (server) { // the server answers only after the screen was covered
            controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
            controller.pause().stop();
        }
        controller.restart().start().resume();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rvSections);
        assertTrue(await(() -> row(list, 0) != null));
        assertEquals("Five Ways with Pancakes", text(row(list, 0), R.id.infoTitle));
    }

    private static boolean liked(int articleId, int userId) {
        synchronized (server) {
            JsonElement likes = server.store().getAsJsonObject("article_likes").get(String.valueOf(articleId));
            return likes != null && likes.getAsJsonArray().contains(new JsonPrimitive(userId));
        }
    }

    @Test
    public void aMealArticleGoesToTheMealPlanAndItsCommentsTakeANewOne() {
        signIn("profile-test-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("id", 2);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(await(() -> article.findViewById(R.id.tvAddToMealPlan).getVisibility() == View.VISIBLE));

        // The meal plan gets the article's recipes.
        article.findViewById(R.id.tvAddToMealPlan).performClick();
        Intent choose = shadowOf(article).getNextStartedActivity();
        assertEquals(ChooseRecipeActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("A Week of Easy Breakfasts", choose.getStringExtra("title"));
        ArrayList<Bundle> recipes = choose.getParcelableArrayListExtra("recipes");
        assertEquals(2, recipes.size());
        assertEquals(105, recipes.get(0).getInt("recipe_id"));
        assertEquals("Banana Bread", recipes.get(1).getString("recipe_name"));

        // The comments screen opens for this article and sends a new comment.
        shadowOf(Looper.getMainLooper()).idle();
        article.findViewById(R.id.topBarCommentView).performClick();
        Intent commentsIntent = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), commentsIntent.getComponent().getClassName());
        assertEquals(2, commentsIntent.getIntExtra("id", 0));
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, commentsIntent).setup().get();
        View root = comments.getWindow().getDecorView();
        assertTrue(await(() -> "Comments (0)".equals(text(root, R.id.articleCommentTitle))));
        ((EditText) comments.findViewById(R.id.articleCommentInput)).setText("Made the shakshuka twice!");
        comments.findViewById(R.id.articleCommentSend).performClick();
        assertTrue(await(() -> "Comments (1)".equals(text(root, R.id.articleCommentTitle))));
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.articleCommentList);
        assertTrue(await(() -> row(list, 0) != null));
        assertEquals("Made the shakshuka twice!", text(row(list, 0), R.id.articleCommentText));
        assertEquals("Casey Cook", text(row(list, 0), R.id.articleCommentUser));
        synchronized (server) {
            assertEquals("Made the shakshuka twice!", server.store().getAsJsonObject("article_comments")
                    .getAsJsonArray("2").get(0).getAsJsonObject().get("text").getAsString());
        }
    }
}
