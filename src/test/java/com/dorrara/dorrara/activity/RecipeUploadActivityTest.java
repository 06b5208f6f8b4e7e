/*
 * Drives RecipeUploadActivity for a new recipe (createIntent with 0) as a user signed in through
 * LegacyScreens, and reads results back through LegacyScreens.list over the server's v1 lists.
 * Tests fill the pager pages and tap the top-bar button, which reads Save in the draft test and
 * Publish in the publish test. They then wait for the answer dialog by its title.
 * ShadowAlertDialog is reset before each test so getLatestAlertDialog cannot return a dialog left
 * by an earlier one.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older recipe editor opened for a new recipe (RECIPE_KEY 0): a saved draft is listed among
 * the user's recipes; publishing uploads the cover photo first and then lists the recipe in the
 * feed; a recipe missing what publishing needs is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeUploadActivityTest extends TestServer {

    @Before
    public void signIn() {
        LegacyScreens.signIn();
        ShadowAlertDialog.reset();
    }

    private static RecipeUploadActivity open() {
        RecipeUploadActivity activity = Robolectric.buildActivity(RecipeUploadActivity.class,
                RecipeUploadActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // Tests rely on the pager pages being in place after this, since linesEdit and the
        // category list search them.
        LegacyScreens.settle();
        return activity;
    }

    private static String dialogTitle(AlertDialog dialog) {
        // Null both for no dialog and for an untitled one, so dialogShown keeps waiting past the
        // progress dialog.
        return dialog == null || shadowOf(dialog).getTitle() == null ? null : shadowOf(dialog).getTitle().toString();
    }

    /** Waits for the editor's answer dialog (the progress dialog before it has no title). */
    private static boolean dialogShown(String title) {
        return idleUntil(() -> title.equals(dialogTitle(ShadowAlertDialog.getLatestAlertDialog())));
    }

    @Test
    public void savedDraftIsListedAmongTheUsersRecipes() throws Exception {
        RecipeUploadActivity activity = open();
        ((EditText) activity.findViewById(R.id.recipeNameEdit)).setText("Weekday Dal");
        assertEquals("Save", ((TextView) activity.findViewById(R.id.topBarRightText)).getText().toString());

        activity.findViewById(R.id.topBarRightText).performClick();

        assertTrue(dialogShown("Saved"));
        // The draft is looked up by title in the user's recipe list. It must be unpublished, and
        // its id must equal the one held by the activity's static recipe.
        JsonObject saved = find(LegacyScreens.list("v1/user_recipes/?userID=" + LegacyScreens.CASEY), "Weekday Dal");
        assertNotNull(saved);
        assertFalse(saved.get("published").getAsBoolean());
        assertEquals(saved.get("id").getAsInt(), RecipeUploadActivity.getRecipe().getId());
    }

    @Test
    public void publishingUploadsThePhotoThenListsTheRecipe() throws Exception {
        RecipeUploadActivity activity = open();
        ((EditText) activity.findViewById(R.id.recipeNameEdit)).setText("Sunday Tacos");
        activity.findViewById(R.id.recipePhotoButton).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A 4x4 PNG in the cache dir is returned as the picker's data Uri; after the result the
        // recipe must hold a photo file.
        File photo = new File(activity.getCacheDir(), "tacos.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(RecipeUploadActivity.getRecipe().getPhotoFile());
        // One item a line: the published record must hold the two ingredients as a JSON array in
        // order, and two steps.
        linesEdit(activity, "One ingredient a line").setText("8 tortillas\n2 avocados");
        linesEdit(activity, "One step a line").setText("Warm the tortillas.\nFill and fold.");
        activity.viewPager.setCurrentItem(3);
        LegacyScreens.settle();
        // The categories sit on page 3. The third checkbox (index 2) must read Dinner, and
        // checking it puts the recipe in the Dinner list searched below.
        CheckBox dinner = (CheckBox) ((LinearLayout) activity.findViewById(R.id.recipeCategoriesList)).getChildAt(2);
        assertEquals("Dinner", dinner.getText().toString());
        dinner.setChecked(true);
        assertEquals("Publish", ((TextView) activity.findViewById(R.id.topBarRightText)).getText().toString());

        activity.findViewById(R.id.topBarRightText).performClick();

        assertTrue(dialogShown("Published"));
        JsonObject listed = find(LegacyScreens.list("v1/recipes/?category=Dinner"), "Sunday Tacos");
        assertNotNull(listed);
        // A photo_url under /v1/photos/ shows the cover photo was uploaded and linked to the
        // recipe.
        assertTrue(listed.get("photo_url").getAsString().contains("/v1/photos/"));
        assertEquals("[\"8 tortillas\",\"2 avocados\"]", listed.get("ingredients").toString());
        assertEquals(2, listed.getAsJsonArray("steps").size());
    }

    @Test
    public void publishingWithoutWhatItNeedsSendsNothing() throws Exception {
        // Counted before opening because the user's list is shared. The recipe gets only a name,
        // with no photo, lines or category, so publishing must leave this count unchanged.
        int before = LegacyScreens.list("v1/user_recipes/?userID=" + LegacyScreens.CASEY).size();
        RecipeUploadActivity activity = open();
        ((EditText) activity.findViewById(R.id.recipeNameEdit)).setText("Only a name");
        activity.viewPager.setCurrentItem(3);
        LegacyScreens.settle();

        activity.findViewById(R.id.topBarRightText).performClick();

        // Read without waiting, so the refusal dialog must appear during the click itself.
        assertEquals("Almost there", dialogTitle(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(before, LegacyScreens.list("v1/user_recipes/?userID=" + LegacyScreens.CASEY).size());
    }

    /** The one-a-line box of the ingredients or the steps page, told apart by its hint. */
    private static EditText linesEdit(RecipeUploadActivity activity, String hint) {
        // Searches only the pager's current child views; if no page has the hint, the test fails
        // with the hint in its message.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            EditText box = (EditText) activity.viewPager.getChildAt(i).findViewById(R.id.recipeLinesEdit);
            if (box != null && hint.equals(box.getHint().toString())) {
                return box;
            }
        }
        throw new AssertionError("no page with " + hint);
    }

    /**
     * Returns the first recipe whose title matches exactly, or null if none does.
     */
    private static JsonObject find(JsonArray recipes, String name) {
        for (JsonElement recipe : recipes) {
            if (name.equals(recipe.getAsJsonObject().get("title").getAsString())) {
                return recipe.getAsJsonObject();
            }
        }
        return null;
    }
}
