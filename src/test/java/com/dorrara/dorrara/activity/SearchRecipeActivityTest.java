/*
 * Tests the recipe search screen opened with equal title and search_keywords extras, against the
 * server's recipe store. open drives the activity through setup, and search keeps only the
 * activity. recipeCount reads the adapter's data list rather than its item count, so extra rows
 * such as the empty tip are not counted. The "lemon" search yields 34 matches, which arrive as a
 * page of 30 followed by a page of 4.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The recipe search as the wiki opens it (extras title and search_keywords): 30 matching recipes a
 * page, the next page when the list's end is reached, a row opens the preview; a search that
 * finds nothing shows the empty tip.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRecipeActivityTest extends TestServer {

    private static ActivityController<SearchRecipeActivity> open(String words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRecipeActivity.class)
                .putExtra("title", words)
                .putExtra("search_keywords", words);
        return Robolectric.buildActivity(SearchRecipeActivity.class, intent).setup();
    }

    private static SearchRecipeActivity search(String words) {
        return open(words).get();
    }

    /**
     * Can differ from getItemCount(): an empty search still shows one row, the tip, while this
     * returns 0.
     */
    private static int recipeCount(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void aSearchPagesThroughTheMatchingRecipes() {
        SearchRecipeActivity activity = search("lemon");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.searchResultsList);
        assertEquals("lemon", text(activity.getWindow().getDecorView(), R.id.topBarTitle));

        // The store holds 34 recipes with "lemon" in their name, description or ingredients.
        assertTrue(await(() -> recipeCount(list) == 30 && row(list, 0) != null));
        assertEquals("Citrus Tart", text(row(list, 0), R.id.recipeTitle));
        assertEquals("Luca Ferri", text(row(list, 0), R.id.authorName));

        // Scrolling to the last item is what asks for the next page; the second page brings the
        // count from 30 to 34.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(await(() -> recipeCount(list) == 34));
        // The new rows are only bound after another scroll to the end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(await(() -> row(list, 33) != null));
        assertEquals("Lemon Pasta", text(row(list, 33), R.id.recipeTitle));
        // Titles must match lemon or citrus, ignoring case, across all 34 results.
        for (int i = 0; i < 34; i++) {
            assertTrue(((com.dorrara.core.bean.homedata.HomeData) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                    list.getAdapter()).getData().get(i)).getTitle().matches("(?i).*(lemon|citrus).*"));
        }
        // Nothing more is asked for: the list stays at 34.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives any stray third page up to one second to arrive; the await's result is ignored,
        // and the count is checked afterwards.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end || recipeCount(list) != 34);
        assertEquals(34, recipeCount(list));

        // A row opens the recipe's preview.
        row(list, 33).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // 233 is the id the store gives the last result, Lemon Pasta.
        assertEquals(233, preview.getIntExtra("id", 0));
    }

    @Test
    public void resultsStillLoadingWhenAnotherScreenCoversTheSearchShowOnReturn() {
        ActivityController<SearchRecipeActivity> controller;
        synchronized (server) { // the server answers only after the screen was covered
            controller = open("lemon");
            // Pausing and stopping inside the block means the first page can only arrive while the
            // screen is stopped; after the restart it must still fill the list with 30.
            controller.pause().stop();
        }
        controller.restart().start().resume();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.searchResultsList);
        assertTrue(await(() -> recipeCount(list) == 30 && row(list, 0) != null));
    }

    @Test
    public void aSearchWithoutResultsShowsTheTip() {
        SearchRecipeActivity activity = search("marshmallow");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.searchResultsList);
        // An empty result shows a single row holding the tip view, while the data list stays
        // empty.
        assertTrue(await(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.searchEmptyTip) != null));
        assertEquals(0, recipeCount(list));
        View tip = row(list, 0).findViewById(R.id.searchEmptyTip);
        assertNotNull(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
