/*
 * Signs in with a profile test token before each test, then drives the profile screens and checks
 * both the screens and the stored data. ProfileActivity is opened with a user id, or with none for
 * the signed-in user, whom the own-profile test shows to be CASEY. ProfileEditActivity runs from
 * the intent the profile starts, and ProfileUsersActivity lists followers or followed users by its
 * type extra. Answers arrive asynchronously, so each check of loaded content goes through await.
 */
package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.CASEY;
import static com.dorrara.dorrara.activity.ProfileScreens.LUCA;
import static com.dorrara.dorrara.activity.ProfileScreens.MARA;
import static com.dorrara.dorrara.activity.ProfileScreens.ROBIN;
import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.rowWithText;
import static com.dorrara.dorrara.activity.ProfileScreens.storedFollow;
import static com.dorrara.dorrara.activity.ProfileScreens.storedUser;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.profile.fragment.CookbookFragment;
import com.dorrara.dorrara.profile.fragment.PublishedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Profiles: another user's profile with its tabs, the own profile edited, and following users
 * from the follower list and from a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends TestServer {

    @Before
    public void signIn() {
        signIn("profile-test-token");
    }

    /** The profile as the other screens open it (Router withId). */
    private static ProfileActivity openProfile(Integer userId) {
        // Without the id extra the screen shows the signed-in user's own profile, which the edit
        // test relies on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        if (userId != null) {
            intent.putExtra("id", userId);
        }
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static RecyclerView tabList(ProfileActivity profile, Class<? extends Fragment> type) {
        Fragment tab = profile.getSupportFragmentManager().findFragmentById(R.id.rl_profile_fragment);
        // Null while the container holds a different tab or the tab's view is not created yet, so
        // await can poll across a tab switch.
        if (!type.isInstance(tab) || tab.getView() == null) {
            return null;
        }
        return (RecyclerView) tab.getView().findViewById(R.id.lv_profile_fragment);
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndTabs() {
        ProfileActivity profile = openProfile(MARA);
        // The decor view lets text() find header views anywhere in the window.
        View root = profile.getWindow().getDecorView();

        // The name is the field waited for; the other header fields are read once it shows.
        assertTrue(await(() -> "Mara Quinn".equals(text(root, R.id.tv_profile_name))));
        assertEquals("Weeknight cooking, done right.", text(root, R.id.tv_profile_bio));
        assertEquals("https://www.maraquinn.example/", text(root, R.id.tv_profile_website));
        // MARA's stored counts: two followers and one followed user.
        assertEquals("2", text(root, R.id.tv_profile_follower_count));
        assertEquals("1", text(root, R.id.tv_profile_following_count));
        // On another user's profile this button shows the follow state; it reads Following because
        // the signed-in user already follows Mara, as the follower-list test also shows.
        assertEquals("Following", text(root, R.id.tv_profile_edit_profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rb_profile_tag_publish).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rb_profile_tag_cookbook).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rb_profile_tag_like).getVisibility());
        // Hidden here, while the own-profile test expects it visible.
        assertEquals(View.GONE, profile.findViewById(R.id.setting).getVisibility());

        // The published tab comes first and lists what Mara published.
        assertTrue(await(() -> tabList(profile, PublishedFragment.class) != null
                && rowWithText(tabList(profile, PublishedFragment.class), R.id.tv_profile_recipe_name, "Banana Bread") >= 0));

        // The cookbook tab lists Mara's cookbooks, without a "create" cell; a cookbook opens its page.
        profile.findViewById(R.id.rb_profile_tag_cookbook).performClick();
        assertTrue(await(() -> tabList(profile, CookbookFragment.class) != null
                && rowWithText(tabList(profile, CookbookFragment.class), R.id.tv_profile_cookbook_name, "Sunday baking") >= 0));
        RecyclerView cookbooks = tabList(profile, CookbookFragment.class);
        // Exactly one item, so no create cell is added to another user's cookbooks.
        assertEquals(1, cookbooks.getAdapter().getItemCount());
        // The tap goes to the cover image inside the row, not to the row itself.
        row(cookbooks, 0).findViewById(R.id.iv_profile_cookbook_cover_image).performClick();
        // Peeks so the wait does not consume the intent, which is then taken.
        assertTrue(await(() -> shadowOf(profile).peekNextStartedActivity() != null));
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(CookbookActivity.class.getName(), opened.getComponent().getClassName());
        // id carries the cookbook's owner, cID the cookbook's id and title its name.
        assertEquals(MARA, opened.getIntExtra("id", 0));
        assertEquals(511, opened.getIntExtra("cID", 0));
        assertEquals("Sunday baking", opened.getStringExtra("title"));
    }

    @Test
    public void anEditOfTheOwnProfileIsSaved() {
        // Opened without extras (as PendingSuccessActivity does): the own profile.
        ProfileActivity profile = openProfile(null);
        View root = profile.getWindow().getDecorView();
        assertTrue(await(() -> "Casey Cook".equals(text(root, R.id.tv_profile_name))));
        // The same button reads Edit profile on the own profile.
        assertEquals("Edit profile", text(root, R.id.tv_profile_edit_profile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.setting).getVisibility());

        profile.findViewById(R.id.tv_profile_edit_profile).performClick();
        // The edit screen is built from the exact intent the profile started, so any extras it
        // sets reach the screen.
        Intent editIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileEditActivity.class.getName(), editIntent.getComponent().getClassName());
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, editIntent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.editName);
        // The field starts filled with the loaded name.
        assertEquals("Casey Cook", name.getText().toString());
        name.setText("Casey Q. Cook");
        ((EditText) edit.findViewById(R.id.profileEditBio)).setText("Soup on Sundays");
        edit.findViewById(R.id.doneButton).performClick();

        // The edit screen finishes once saving is done; the store is read only after that.
        assertTrue(await(edit::isFinishing));
        // full_name and personal_sign are the stored fields behind the name and the bio.
        assertEquals("Casey Q. Cook", storedUser(server, CASEY).get("full_name").getAsString());
        assertEquals("Soup on Sundays", storedUser(server, CASEY).get("personal_sign").getAsString());
        // The profile reloads and shows the saved edit.
        assertTrue(await(() -> "Casey Q. Cook".equals(text(root, R.id.tv_profile_name))));
        // The bio comes with the same reload as the name, so it is read without another wait.
        assertEquals("Soup on Sundays", text(root, R.id.tv_profile_bio));
    }

    @Test
    public void aPickedPhotoIsUploadedAsTheProfilePicture() throws Exception {
        // The profile is loaded first, so ProfileManager holds CASEY before the edit screen,
        // started with no extras, reads it.
        ProfileActivity profile = openProfile(CASEY);
        assertTrue(await(() -> ProfileManager.getInstance().getUser(CASEY) != null));
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(profile, ProfileEditActivity.class)).setup().get();

        // The gallery's answer: a picture (a small PNG) the picker hands back by content URI.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 RGB image encoded as PNG, enough to count as a real picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The content resolver will hand these bytes back for the picked URI.
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Storage permissions are granted up front so the photo button goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.editPhoto).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the pick back as if the gallery had answered with the URI.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Runs the work the result posted before Done is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.doneButton).performClick();

        assertTrue(await(edit::isFinishing));
        // A positive byte count shows that image data reached the server.
        assertTrue(storedUser(server, CASEY).get("photo_bytes").getAsInt() > 0);
        String url = storedUser(server, CASEY).get("photo_url").getAsString();
        // The cached user now carries the URL the server stored.
        assertEquals(url, ProfileManager.getInstance().getUser(CASEY).getPhotoUrl());
    }

    /**
     * The type extra picks the list: 1 gives Followers and 2 the users followed, as the assertions
     * below show.
     */
    private static ProfileUsersActivity openUsers(int userId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileUsersActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ProfileUsersActivity.class, intent).setup().get();
    }

    @Test
    public void followingAUserChangesTheFollowingList() {
        ProfileUsersActivity following = openUsers(CASEY, 2);
        RecyclerView followingList = (RecyclerView) following.findViewById(R.id.userList);
        assertTrue(await(() -> rowWithText(followingList, R.id.userName, "Mara Quinn") >= 0));
        // Taken after Mara's row shows, so the count is of a loaded list.
        int before = followingList.getAdapter().getItemCount();
        assertEquals(-1, rowWithText(followingList, R.id.userName, "Luca Ferri"));

        ProfileUsersActivity followers = openUsers(CASEY, 1);
        RecyclerView list = (RecyclerView) followers.findViewById(R.id.userList);
        assertTrue(await(() -> rowWithText(list, R.id.userName, "Luca Ferri") >= 0));
        assertEquals("Followers", text(followers.getWindow().getDecorView(), R.id.topBarTitle));
        // Luca's row in CASEY's followers; he is not yet followed back.
        View lee = row(list, rowWithText(list, R.id.userName, "Luca Ferri"));
        assertEquals("Follow", text(lee, R.id.followButton));
        assertEquals("Following", text(row(list, rowWithText(list, R.id.userName, "Mara Quinn")), R.id.followButton));

        lee.findViewById(R.id.followButton).performClick();
        // The follow reaches the store asynchronously.
        assertTrue(await(() -> storedFollow(server, CASEY, LUCA)));
        // The row is looked up again, since the list may rebind after the change.
        assertTrue(await(() -> "Following".equals(text(row(list, rowWithText(list, R.id.userName, "Luca Ferri")), R.id.followButton))));

        // A new following list reloads from the server and must hold exactly one more user.
        ProfileUsersActivity after = openUsers(CASEY, 2);
        RecyclerView afterList = (RecyclerView) after.findViewById(R.id.userList);
        assertTrue(await(() -> rowWithText(afterList, R.id.userName, "Luca Ferri") >= 0));
        assertEquals(before + 1, afterList.getAdapter().getItemCount());

        // Following again unfollows.
        row(list, rowWithText(list, R.id.userName, "Luca Ferri")).findViewById(R.id.followButton).performClick();
        // The second tap on the same button removes the stored follow.
        assertTrue(await(() -> !storedFollow(server, CASEY, LUCA)));
    }

    @Test
    public void theFollowButtonOfAProfileFollowsThem() {
        ProfileActivity profile = openProfile(ROBIN);
        View root = profile.getWindow().getDecorView();
        assertTrue(await(() -> "Robin Wu".equals(text(root, R.id.tv_profile_name))));
        assertEquals("Follow", text(root, R.id.tv_profile_edit_profile));
        assertEquals("0", text(root, R.id.tv_profile_follower_count));
        // Robin starts with no followers and no follow from CASEY.
        assertFalse(storedFollow(server, CASEY, ROBIN));

        // On a profile not yet followed, this button follows.
        profile.findViewById(R.id.tv_profile_edit_profile).performClick();

        assertTrue(await(() -> "Following".equals(text(root, R.id.tv_profile_edit_profile))));
        // The follower count rises by one along with the label.
        assertEquals("1", text(root, R.id.tv_profile_follower_count));
        assertTrue(storedFollow(server, CASEY, ROBIN));
    }
}
