/*
 * Drives RecipePhotoActivity under Robolectric against the shared server from TestServer. It
 * checks rows of the photo list against the records the server keeps under "recipe_photos". Each
 * test opens the screen through open(), which waits until the adapter holds photos. The tests then
 * act on row views and compare the adapter's data, found by photo id through indexOf, with the
 * server's store. The upload test needs a signed-in user before the screen opens, so it runs
 * SplashActivity first; the logged-out test clears the session instead, and the third test signs
 * in by token.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.SocialScreens.CASEY;
import static com.dorrara.dorrara.activity.SocialScreens.RECIPE;
import static com.dorrara.dorrara.activity.SocialScreens.row;
import static com.dorrara.dorrara.activity.SocialScreens.stored;
import static com.dorrara.dorrara.activity.SocialScreens.storedById;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.session.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/**
 * Users' photos of a recipe as the preview's photo section opens them (extra recipeID): a photo
 * taken with the camera is uploaded and listed, liked, and deleted by its owner; a logged-out user
 * only gets the login prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipePhotoActivityTest extends TestServer {

    @Before
    public void setUp() {
        SocialScreens.installCamera();
        // Cleared before each test so the screen loads the recipe again rather than taking what an
        // earlier test left in the shared cache.
        RecipeCache.getInstance().clear();
    }

    /**
     * Sets the recipe under the extra "recipeID" and runs the activity through setup (create,
     * start, resume). The assertion fails the test if the list never fills, so callers can index
     * photos straight away; aLoggedOutUserCannotDelete relies on photo 601 being among them.
     */
    private static RecipePhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipePhotoActivity.class).putExtra("recipeID", RECIPE);
        RecipePhotoActivity activity = Robolectric.buildActivity(RecipePhotoActivity.class, intent).setup().get();
        assertTrue("photos listed", idleUntil(() -> !photos(activity).isEmpty()));
        return activity;
    }

    private static RecyclerView list(RecipePhotoActivity activity) {
        return activity.findViewById(R.id.rv_recipe_photo_photoLists);
    }

    /**
     * Reads the adapter's own data rather than the server, so a local removal shows here at once,
     * before the server record is gone. The cast fails if the RecyclerView holds any other
     * adapter.
     */
    private static List<UserPhoto> photos(RecipePhotoActivity activity) {
        return ((RecipePhotoActivity.UserPhotoQuickAdapter) list(activity).getAdapter()).getData();
    }

    /**
     * Linear search by photo id over the adapter data, re-read on each pass. Returns -1 when the
     * id is absent, which the delete assertions use to show that a row is gone.
     */
    private static int indexOf(RecipePhotoActivity activity, int photoId) {
        for (int i = 0; i < photos(activity).size(); i++) {
            if (photos(activity).get(i).id == photoId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void anUploadedPhotoIsListedLikedAndDeletedByItsOwner() throws Exception {
        // Casey's saved login, checked at start-up, which keeps the signed-in user.
        UserSession.saveCredentials("casey@example.com", "Secret12");
        // Runs SplashActivity with ACTION_MAIN so start-up reads the saved credentials; the next
        // line waits until SessionManager's current user is the one they name.
        Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN)).setup();
        assertTrue(idleUntil(() -> "Casey Cook".equals(SessionManager.getCurrentUser().fullName)));
        RecipePhotoActivity activity = open();
        // Counted first because the store is shared with other tests: exactly one more record must
        // appear, so 3 before means 4 after.
        int before = stored(server, "recipe_photos").size();

        activity.findViewById(R.id.btn_recipe_photo_add_photo).performClick();
        // The add-photo button must start a capture for a result. takePicture returns the file
        // whose length the server record must match.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File picture = SocialScreens.takePicture(capture);
        // Hands the capture intent back with RESULT_OK and null data, so the activity has to find
        // the picture without a returned Intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        assertTrue("uploaded", idleUntil(() -> stored(server, "recipe_photos").size() == before + 1));
        // Element 0 is taken to be the newest record. The user id and byte count tie it to this
        // upload.
        JsonObject saved = stored(server, "recipe_photos").get(0).getAsJsonObject();
        assertEquals(CASEY, saved.get("user_id").getAsInt());
        assertEquals(picture.length(), saved.get("bytes").getAsLong());
        int id = saved.get("id").getAsInt();
        // The new photo must reach the top of the adapter list, so row 0 below is its view.
        assertTrue("listed first", idleUntil(() -> indexOf(activity, id) == 0));
        View first = row(list(activity), 0);
        assertEquals("Casey Cook", ((TextView) first.findViewById(R.id.tv_user_photo_username)).getText().toString());
        // On the viewer's own photo the delete link shows and report is hidden; the logged-out
        // test checks the reverse.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_user_photo_del).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_user_photo_report).getVisibility());

        first.findViewById(R.id.iv_user_photo_like).performClick();
        // has() is checked first because Gson's getAsJsonArray gives null for a missing field, and
        // size() would then throw before the like is saved. Exactly one liker is expected.
        assertTrue("liked", idleUntil(() -> storedById(server, "recipe_photos", id).has("liked_by")
                && storedById(server, "recipe_photos", id).getAsJsonArray("liked_by").size() == 1));
        // After the server, the adapter's copy of the photo at index 0 must also show is_liked.
        assertTrue(idleUntil(() -> photos(activity).get(0).is_liked));

        row(list(activity), 0).findViewById(R.id.tv_user_photo_del).performClick();
        // Checked without waiting: the row leaves the adapter list on the click itself, while the
        // server record is only awaited after idling.
        assertEquals(-1, indexOf(activity, id));
        assertTrue("deleted", idleUntil(() -> storedById(server, "recipe_photos", id) == null));
        // The store count is back to what it was before the upload.
        assertEquals(before, stored(server, "recipe_photos").size());
    }

    @Test
    public void aLoggedOutUserCannotDelete() {
        // With no session, photo 601's row must hide delete and show report.
        UserSession.clear();
        RecipePhotoActivity activity = open();
        int index = indexOf(activity, 601);
        View row = row(list(activity), index);
        assertEquals(View.GONE, row.findViewById(R.id.tv_user_photo_del).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_user_photo_report).getVisibility());

        // Clicking the hidden delete link still runs its handler. After the main looper idles, the
        // login dialog must be showing, and both the adapter position and the server record must
        // be unchanged.
        row.findViewById(R.id.tv_user_photo_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("login prompt", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(index, indexOf(activity, 601));
        assertNotNull(storedById(server, "recipe_photos", 601));
    }

    @Test
    public void aRecycledRowGetsReportBackForAnotherUsersPhoto() {
        // Adds photo 650 from user 31 to the recipe's stored photos only if it is not already
        // there. The server's lock is held while the store is edited, as the other store helpers
        // here do.
        synchronized (server) {
            if (storedById(server, "recipe_photos", 650) == null) {
                JsonObject other = new JsonObject();
                other.addProperty("id", 650);
                other.addProperty("user_id", 31);
                other.addProperty("recipe_id", RECIPE);
                other.addProperty("type", "cooked");
                other.addProperty("photo_url", "http://127.0.0.1:18080/media/photo_650.jpg");
                server.store().getAsJsonObject("recipe_photos").getAsJsonArray(String.valueOf(RECIPE)).add(other);
            }
        }
        // Signed in by token; photo 601 must then bind as the viewer's own (report hidden) and 650
        // as another user's.
        signIn("social-test-token");
        RecipePhotoActivity activity = open();
        assertTrue(idleUntil(() -> indexOf(activity, 650) >= 0 && indexOf(activity, 601) >= 0));
        RecyclerView list = list(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created by hand and bound twice. The second bind reuses a view whose
        // report link the first bind hid, so this checks that binding sets the report and delete
        // visibility in both directions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));

        adapter.bindViewHolder(holder, indexOf(activity, 601));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_user_photo_report).getVisibility());
        adapter.bindViewHolder(holder, indexOf(activity, 650));

        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_user_photo_report).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_user_photo_del).getVisibility());
    }
}
