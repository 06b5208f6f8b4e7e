/*
 * Exercises the cookbook picker, the cookbook page and the cookbook editor against the test
 * server, each opened with the intents the app's own screens build. Each test reads the server's
 * stored cookbooks through the ProfileScreens helpers to check what a tap saved, renamed, removed
 * or deleted. It uses await to wait for asynchronous loads and writes to land. One test follows a
 * single cookbook through its whole life: created from the picker with a recipe, then opened,
 * renamed and deleted, so each later step depends on the id read back after creation.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.CASEY;
import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.rowWithText;
import static com.dorrara.dorrara.activity.ProfileScreens.storedCookbook;
import static com.dorrara.dorrara.activity.ProfileScreens.storedCookbookCount;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cookbook screens as a preview opens them: the add-to-cookbook picker (a tap adds the recipe
 * and returns the cookbook), creating a cookbook from it, the cookbook's recipes, renaming and
 * deleting it, and an empty name refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CookbookScreensTest extends TestServer {

    @Before
    public void signIn() {
        // Signs in with the profile tests' token, so cookbooks created here are stored under
        // CASEY, the owner the later lookups use.
        signIn("profile-test-token");
    }

    /** The picker as PreviewActivity opens it for a result: the recipe id and its cover. */
    private static CookBookAddActivity openPicker(int recipeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookBookAddActivity.class);
        intent.putExtra("id", recipeId);
        intent.putExtra("photo_url", "http://127.0.0.1:18080/covers/" + recipeId + ".png");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return Robolectric.buildActivity(CookBookAddActivity.class, intent).setup().get();
    }

    @Test
    public void aTapAddsTheRecipeToTheCookbookAndReturnsItsId() {
        CookBookAddActivity picker = openPicker(105);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_cookbook_list);
        // Rows arrive only after the list request finishes, so the test waits for the "Desserts"
        // row before looking up its position again for the tap.
        assertTrue(await(() -> rowWithText(list, R.id.cookbookName, "Desserts") >= 0));

        row(list, rowWithText(list, R.id.cookbookName, "Desserts")).performClick();

        assertTrue(await(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries 502, the server's id for the "Desserts" cookbook. The store check
        // below confirms that recipe 105 was added to that same cookbook.
        assertEquals(502, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        assertTrue(storedCookbook(server, 502).getAsJsonArray("recipes").contains(new JsonPrimitive(105)));
    }

    @Test
    public void aCookbookCreatedFromThePickerHoldsTheRecipeAndIsRenamedAndDeleted() {
        CookBookAddActivity picker = openPicker(101);
        RecyclerView pickerList = (RecyclerView) picker.findViewById(R.id.rv_cookbook_list);
        assertTrue(await(() -> rowWithText(pickerList, R.id.cookbookName, "Weeknight dinners") >= 0));

        // Create: the picker's "create" opens the editor in create mode for the recipe.
        picker.findViewById(R.id.tv_create).performClick();
        // getNextStartedActivity only returns the recorded intent; the editor does not run until
        // the test builds it from that intent below.
        Intent create = shadowOf(picker).getNextStartedActivity();
        assertEquals(CookbookEditActivity.class.getName(), create.getComponent().getClassName());
        // A "type" of 1 together with "recipeID" puts the editor into create mode for recipe 101.
        // The title and the hidden delete button checked next confirm that mode.
        assertEquals(1, create.getIntExtra("type", 0));
        assertEquals(101, create.getIntExtra("recipeID", 0));
        CookbookEditActivity creator = Robolectric.buildActivity(CookbookEditActivity.class, create).setup().get();
        assertEquals("New cookbook", text(creator.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, creator.findViewById(R.id.tv_delete).getVisibility());
        ((EditText) creator.findViewById(R.id.et_edit)).setText("Sunday brunch");
        creator.findViewById(R.id.iv_done).performClick();

        assertTrue(await(creator::isFinishing));
        // A new cookbook's id is not known in advance, so it is found by owner and name, and its
        // id is read back for the rest of the test.
        JsonObject created = storedCookbook(server, CASEY, "Sunday brunch");
        assertNotNull(created);
        assertTrue(created.getAsJsonArray("recipes").contains(new JsonPrimitive(101)));
        int cookbookId = created.get("id").getAsInt();
        // The picker lists the new cookbook.
        assertTrue(await(() -> rowWithText(pickerList, R.id.cookbookName, "Sunday brunch") >= 0));

        // The recipe is in it: the cookbook's page (as the profile's grid opens it) lists it.
        Intent open = CookbookActivity.getCookbookIntent(RuntimeEnvironment.getApplication(), CASEY, 0, cookbookId, "Sunday brunch");
        // Opened for owner CASEY and the new id, as the profile's grid opens it; the edit button
        // asserted visible below is the entry to renaming.
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class, open).setup().get();
        RecyclerView recipes = (RecyclerView) cookbook.findViewById(R.id.recipeList);
        // "Buttermilk Pancakes" is expected to be recipe 101, the recipe the picker passed on to
        // the editor.
        assertTrue(await(() -> rowWithText(recipes, R.id.recipeNameView, "Buttermilk Pancakes") >= 0));
        assertEquals("Sunday brunch", text(cookbook.getWindow().getDecorView(), R.id.topBarTitle));
        assertEquals(View.VISIBLE, cookbook.findViewById(R.id.rightButton).getVisibility());

        // Rename through the page's edit button; the page shows the new name.
        cookbook.findViewById(R.id.rightButton).performClick();
        // The edit button only starts the editor; the test builds the editor itself from the
        // intent that was started.
        Intent edit = shadowOf(cookbook).getNextStartedActivity();
        assertEquals(CookbookEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(cookbookId, edit.getIntExtra("id", 0));
        CookbookEditActivity renamer = Robolectric.buildActivity(CookbookEditActivity.class, edit).setup().get();
        EditText name = (EditText) renamer.findViewById(R.id.et_edit);
        // The rename editor comes up prefilled with the cookbook's current name.
        assertEquals("Sunday brunch", name.getText().toString());
        name.setText("Brunch");
        renamer.findViewById(R.id.iv_done).performClick();
        assertTrue(await(renamer::isFinishing));
        // A rename finishes the editor with result code 3, and the store now holds the new name.
        assertEquals(3, shadowOf(renamer).getResultCode());
        assertEquals("Brunch", storedCookbook(server, cookbookId).get("name").getAsString());
        // Robolectric does not pass results between activities by itself, so the editor's code 3
        // is handed back to the page by hand; the page then retitles itself.
        shadowOf(cookbook).receiveResult(edit, 3, null);
        assertTrue(await(() -> "Brunch".equals(text(cookbook.getWindow().getDecorView(), R.id.topBarTitle))));

        // Delete, confirmed in the dialog.
        Intent delete = CookbookEditActivity.createIntent(RuntimeEnvironment.getApplication(), 2, cookbookId, 0, "Brunch");
        // Built directly with type 2 for this cookbook instead of through the page, so the delete
        // button is there to tap.
        CookbookEditActivity deleter = Robolectric.buildActivity(CookbookEditActivity.class, delete).setup().get();
        deleter.findViewById(R.id.tv_delete).performClick();
        // The delete button only opens a confirmation dialog; nothing is removed until the
        // dialog's confirm view is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(deleter::isFinishing));
        // Result code 2 reports the deletion, and the store then has no cookbook with this id.
        assertEquals(2, shadowOf(deleter).getResultCode());
        assertNull(storedCookbook(server, cookbookId));
    }

    @Test
    public void theOwnerRemovesARecipeFromACookbook() {
        // Opens cookbook 501, which the server seeds with "Saffron Risotto"; the store check below
        // identifies that recipe as 102.
        Intent open = CookbookActivity.getCookbookIntent(RuntimeEnvironment.getApplication(), CASEY, 0, 501, "Weeknight dinners");
        CookbookActivity cookbook = Robolectric.buildActivity(CookbookActivity.class, open).setup().get();
        RecyclerView recipes = (RecyclerView) cookbook.findViewById(R.id.recipeList);
        assertTrue(await(() -> rowWithText(recipes, R.id.recipeNameView, "Saffron Risotto") >= 0));
        // Counted after the rows have loaded, so the last check can demand exactly one row fewer.
        int rows = rowCount(recipes);

        // The tap goes to the delete view inside the row, not to the row itself, which would open
        // the recipe instead.
        row(recipes, rowWithText(recipes, R.id.recipeNameView, "Saffron Risotto")).findViewById(R.id.deleteView).performClick();

        // The server's store and the list are awaited separately: the store must drop recipe 102,
        // and the adapter's data must lose that row.
        assertTrue(await(() -> !storedCookbook(server, 501).getAsJsonArray("recipes").contains(new JsonPrimitive(102))));
        assertTrue(await(() -> rowWithText(recipes, R.id.recipeNameView, "Saffron Risotto") < 0 && rowCount(recipes) == rows - 1));
    }

    /** The recipe rows of the cookbook page (without the load-more footer). */
    private static int rowCount(RecyclerView recipes) {
        // getData holds only recipe entries, so a load-more footer row never changes this count.
        return ((CookbookActivity.CookbookAdapter) recipes.getAdapter()).getData().size();
    }

    @Test
    public void anEmptyNameIsRefused() {
        // Taken first so the test can prove that no cookbook was added.
        int before = storedCookbookCount(server);
        // Create mode with no cookbook id and a null name, so the editor starts with an empty
        // field.
        Intent create = CookbookEditActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 0, 0, null);
        CookbookEditActivity creator = Robolectric.buildActivity(CookbookEditActivity.class, create).setup().get();

        ((EditText) creator.findViewById(R.id.et_edit)).setText("");
        creator.findViewById(R.id.iv_done).performClick();
        // An empty name is caught on the screen itself and reported by a toast.
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        // Blanks pass the screen's check but the server refuses them: nothing is created.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) creator.findViewById(R.id.et_edit)).setText("   ");
        creator.findViewById(R.id.iv_done).performClick();
        // Three spaces are not empty, so the request goes out; the server's refusal comes back as
        // this toast and the editor stays open.
        assertTrue(await(() -> "Could not create the cookbook".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(creator.isFinishing());
        assertEquals(before, storedCookbookCount(server));
    }
}
