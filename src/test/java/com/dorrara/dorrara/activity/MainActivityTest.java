/*
 * Opens the older home feed with MainActivity.newIntent as the signed-in test user, and reads its
 * RecyclerView through the adapter and the view holders. The tests check the first page and date
 * header, a second page bringing the total to 12, and a category filter narrowing the feed. They
 * also check that a push payload in the launch intent opens a preview once and not again on
 * resume. settle() between steps lets posted layout run, so rows can be found by position.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older home feed as MainActivity.newIntent opens it: the server's feed a page at a time with
 * today's date, the category filter, and a push payload it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestServer {

    @Before
    public void signIn() {
        LegacyScreens.signIn();
    }

    private static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Settles after setup so the first posted layout has run before a test looks for views.
        LegacyScreens.settle();
        return activity;
    }

    private static RecipeFeedAdapter feed(MainActivity activity) {
        return (RecipeFeedAdapter) activity.recyclerView.getAdapter();
    }

    private static String rowTitle(MainActivity activity, int position) {
        LegacyScreens.settle();
        // findViewHolderForAdapterPosition returns only rows that are laid out, so settle runs
        // first; a row that is not laid out would give null here.
        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.recipeTitle)).getText().toString();
    }

    @Test
    public void showsTheFeedNewestFirstWithTodaysDate() {
        MainActivity activity = open(MainActivity.newIntent(RuntimeEnvironment.getApplication()));

        // The first page holds at least PAGE_SIZE rows; the feed has 12 recipes in all, so one
        // loadMore reaches the end.
        assertTrue(idleUntil(() -> feed(activity).getItemCount() >= RecipeFeedAdapter.PAGE_SIZE));
        // "Lemon Pancakes" is expected to be the newest recipe, so it sits at position 0.
        assertEquals("Lemon Pancakes", rowTitle(activity, 0));
        assertEquals("DorraRa", ((TextView) activity.findViewById(R.id.topBarTitle)).getText().toString());
        assertTrue(idleUntil(() -> activity.findViewById(R.id.dateView).getVisibility() == View.VISIBLE));
        // getDayText(0) gives the label for today, which the header must show.
        assertEquals(DateUtils.getDayText(0), ((TextView) activity.findViewById(R.id.dayText)).getText().toString());

        // The next (last) page: 12 recipes in all.
        feed(activity).loadMore();
        assertTrue(idleUntil(() -> feed(activity).getItemCount() == 12));
    }

    @Test
    public void aCategoryShowsOnlyItsRecipes() {
        MainActivity activity = open(MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertTrue(idleUntil(() -> feed(activity).getItemCount() >= RecipeFeedAdapter.PAGE_SIZE));

        Spinner spinner = (Spinner) activity.findViewById(R.id.categorySpinner);
        // Spinner position 3 is expected to select "Dinner", a category with three recipes on the
        // server.
        spinner.setSelection(3);
        LegacyScreens.settle();

        assertTrue(idleUntil(() -> feed(activity).getItemCount() == 3));
        for (int i = 0; i < 3; i++) {
            // Each row's category is checked, not just the count, so a filter that merely
            // shortened the list would fail.
            assertEquals("Dinner", feed(activity).getRecipe(i).getCategory());
        }
        assertEquals("Roast Salmon", rowTitle(activity, 0));
    }

    @Test
    public void aPushPayloadItWasOpenedWithIsFollowedOnce() {
        Intent intent = MainActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra("data", "{\"data\":{\"T\":3,\"R\":101}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        Intent preview = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(101, preview.getIntExtra("id", 0));

        // Pausing and resuming runs the resume path again; no second preview start shows the
        // payload is followed only once.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
