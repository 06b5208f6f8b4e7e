/*
 * Opens WikiActivity with an "id" extra and reads the laid-out views through ProfileScreens'
 * text() and await() helpers. For wiki 8, the header and every section's row count are checked as
 * soon as the content appears, and then the search button. For wiki 9, the empty sections are
 * checked as hidden. Then controller.newIntent delivers id 7 to the same activity instance, and
 * the title and wikiId must follow it.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A wiki opens (extra id) with its header and every section filled without a scroll; empty
 * sections are hidden; "search recipes" opens the search with the wiki's keyword; a new intent
 * loads the wiki it names.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiActivityTest extends TestServer {

    /**
     * Every test builds its intent here; the id extra names the wiki to load.
     */
    private static Intent wikiIntent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), WikiActivity.class).putExtra("id", id);
    }

    /**
     * Counts a container's direct children, one for each row the activity added.
     */
    private static int rows(View root, int containerId) {
        return ((ViewGroup) root.findViewById(containerId)).getChildCount();
    }

    @Test
    public void aWikiOpensWithItsSections() {
        WikiActivity wiki = Robolectric.buildActivity(WikiActivity.class, wikiIntent(8)).setup().get();
        // Views are found from the decor view so lookups cover the whole window.
        View root = wiki.getWindow().getDecorView();

        // The scroll view becoming visible marks the end of loading; everything below is read only
        // after that.
        assertTrue(await(() -> root.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE));
        assertEquals("Lemon", text(root, R.id.titleText));
        assertEquals("12 likes", text(root, R.id.likeCounts));
        assertEquals("Lemon", text(root.findViewById(R.id.ingredientsHead), R.id.listHeadTxt));
        assertEquals("\u2022 A sour citrus fruit used for its juice and zest.",
                ((TextView) ((ViewGroup) root.findViewById(R.id.openingContent)).getChildAt(0)).getText().toString());
        // The other sections are there at once, not after a first scroll.
        assertEquals("Winter, early spring", text(root, R.id.seasonalityContent));
        assertEquals(1, rows(root, R.id.storeContent));
        assertEquals(1, rows(root, R.id.tipsContent));
        assertEquals(1, rows(root, R.id.usesContent));
        assertEquals(1, rows(root, R.id.healthContent));
        assertEquals("Vitamin C", text(root, R.id.healthBenefitName));
        assertEquals(1, rows(root, R.id.scienceContent));
        assertEquals(1, rows(root, R.id.videoContent));
        assertEquals("Zesting a lemon", text(((ViewGroup) root.findViewById(R.id.videoContent)).getChildAt(0), R.id.titleText));
        // Three related recipe rows, the first titled Citrus Tart; after them come two related
        // ingredient rows, the first being Flour.
        assertEquals(3, rows(root, R.id.relatedRecipesContent));
        assertEquals("Citrus Tart", text(((ViewGroup) root.findViewById(R.id.relatedRecipesContent)).getChildAt(0), R.id.title));
        assertEquals(2, rows(root, R.id.relatedIngredientsContent));
        assertEquals("Flour", text(((ViewGroup) root.findViewById(R.id.relatedIngredientsContent)).getChildAt(0), R.id.titleText));

        // The search keyword and title are the lowercase "lemon", while the wiki's title shows
        // "Lemon".
        root.findViewById(R.id.searchRecipes).performClick();
        Intent search = shadowOf(wiki).getNextStartedActivity();
        assertEquals(SearchRecipeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("lemon", search.getStringExtra("search_keywords"));
        assertEquals("lemon", search.getStringExtra("title"));
    }

    @Test
    public void emptySectionsAreHiddenAndANewIntentLoadsItsWiki() {
        // The controller is kept so newIntent can later be sent to this same activity.
        ActivityController<WikiActivity> controller = Robolectric.buildActivity(WikiActivity.class, wikiIntent(9)).setup();
        View root = controller.get().getWindow().getDecorView();
        // Waits on the title this time. Butter's tips, video and seasonality containers are then
        // gone, while selectContainer stays visible.
        assertTrue(await(() -> "Butter".equals(text(root, R.id.titleText))));
        assertEquals(View.GONE, root.findViewById(R.id.tipsContainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.videoContainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.seasonalityContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.selectContainer).getVisibility());

        // A related wiki arrives as a new intent with the id extra.
        controller.newIntent(wikiIntent(7));
        // root belongs to the first activity instance, so its title changing to Flour shows the
        // new intent reloaded the wiki in place.
        assertTrue(await(() -> "Flour".equals(text(root, R.id.titleText))));
        assertEquals(controller.get().wikiId, 7);
    }
}
