/*
 * Plans a recipe for plan day 9 through MealPlanSearchActivity, then starts AddToShoppingActivity
 * with no extras. It checks that the shopping screen offers that day and refuses to make a list
 * once the day is unchosen. It also checks that the screen returns the day and the recipe id when
 * the day is chosen again. The only link between the two screens in the test is the plan the first
 * one saves, so the second screen's rows show that the save happened.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native meal-plan screens as their intents start them: a recipe found in MealPlanSearchActivity
 * goes to the chosen day, and AddToShoppingActivity then shows only that day and returns the chosen
 * days with their meals.
 */
@RunWith(RobolectricTestRunner.class)
public class MealPlanScreensTest extends TestServer {

    /**
     * Takes the fragment in recipeContent and treats the first child of its root view as the list;
     * gives null while that fragment has no view yet.
     */
    private static RecyclerView list(MealPlanSearchActivity activity) {
        View shown = activity.getSupportFragmentManager().findFragmentById(R.id.recipeContent).getView();
        return shown == null ? null : (RecyclerView) ((ViewGroup) shown).getChildAt(0);
    }

    /**
     * Zero while there is no list, so await can poll from the very start.
     */
    private static int rows(MealPlanSearchActivity activity) {
        RecyclerView list = list(activity);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void aRecipeFoundInTheSearchIsPlannedAndGoesIntoTheShoppingList() {
        // Plan day 9 is the second week's Wednesday.
        MealPlanSearchActivity search = Robolectric.buildActivity(MealPlanSearchActivity.class,
                MealPlanSearchActivity.newIntent(RuntimeEnvironment.getApplication(), 9)).setup().get();
        // Before any query the screen lists twelve recipes.
        assertTrue(await(() -> rows(search) == 12));
        ((EditText) search.findViewById(R.id.searchEditText)).setText("  Lentil   SOUP ");
        // The padded, mixed-case query is expected to match exactly one title.
        search.findViewById(R.id.searchButton).performClick();
        // Both conditions share one wait, since the count can drop to one before the row is laid
        // out.
        assertTrue(await(() -> rows(search) == 1 && rowWithText(list(search), R.id.recipeTitle, "Tomato Lentil Soup") == 0));
        // Tapping the found recipe plans it for the day and closes the search.
        row(list(search), 0).performClick();
        assertTrue(search.isFinishing());

        Activity shopping = Robolectric.buildActivity(AddToShoppingActivity.class,
                AddToShoppingActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Only visible day rows count, so any rows kept hidden are left out of the count.
        List<View> days = new ArrayList<>();
        collectShownDays(shopping.findViewById(R.id.dayContent), days);
        assertEquals(1, days.size());
        View wednesday = days.get(0);
        assertEquals(shopping.getString(R.string.meal_plan_wednesday), ((TextView) wednesday.findViewById(R.id.mealDay)).getText().toString());
        // One thumbnail: the single meal planned that day.
        assertEquals(1, ((ViewGroup) wednesday.findViewById(R.id.mealTypeThumbnails)).getChildCount());

        // Every planned day starts chosen; without a chosen day the list is not made.
        wednesday.performClick();
        // The first click unchooses the day; its check mark becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, wednesday.findViewById(R.id.checkMark).getVisibility());
        shopping.findViewById(R.id.createList).performClick();
        assertFalse(shopping.isFinishing());

        wednesday.performClick();
        shopping.findViewById(R.id.createList).performClick();
        assertTrue(shopping.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shopping).getResultCode());
        Intent result = shadowOf(shopping).getResultIntent();
        // The result lists the chosen day and the id of the planned recipe.
        assertEquals(Arrays.asList(9), result.getIntegerArrayListExtra("days"));
        assertEquals(Arrays.asList(105), result.getIntegerArrayListExtra("recipe_ids"));
    }

    /**
     * Depth-first walk that skips any subtree not VISIBLE and stops at a view tagged as a day row,
     * so views inside a day are not searched. Untagged views never match, because equals is called
     * on the resource string.
     */
    private static void collectShownDays(View view, List<View> days) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getContext().getString(R.string.tag_meal_plan_shopping_day_add).equals(view.getTag())) {
            days.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownDays(((ViewGroup) view).getChildAt(i), days);
            }
        }
    }
}
