package com.dorrara.dorrara.activity;

import static com.dorrara.dorrara.activity.ProfileScreens.await;
import static com.dorrara.dorrara.activity.ProfileScreens.row;
import static com.dorrara.dorrara.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The newsfeed as the profile opens it: the signed-in user's entries ten at a time, the next ten
 * when the list is scrolled down, and each entry opening its content by type (1 preview, 2 and 3
 * article, 4 wiki, 5 profile).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends TestServer {

    /**
     * Scrolls first because only laid-out rows have a view. The click goes to the entry's content
     * area, and the started intent is taken from the activity's shadow.
     */
    private static Intent opened(NotificationActivity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(await(() -> row(list, position) != null));
        row(list, position).findViewById(R.id.ll_newsfeed_item_content).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls the list down a little, starting over from the top at its end. */
    private static boolean scrollDown(RecyclerView list) {
        // Steps of 40 px keep each poll a small scroll. At the end the list jumps to the top, so
        // later polls still produce scrolls.
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
        } else {
            list.scrollToPosition(0);
        }
        // Always true, so it can lead an await condition with &&. Each poll scrolls once before
        // the count is checked.
        return true;
    }

    private static NotificationActivity open() {
        signIn("profile-test-token");
        return Robolectric.buildActivity(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).setup().get();
    }

    @Test
    public void theNewsfeedPagesAndOpensContentByType() {
        NotificationActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_notification_content);

        assertTrue(await(() -> list.getAdapter().getItemCount() == 10 && row(list, 0) != null));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_notification_wait).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notification_none).getVisibility());
        assertEquals("Mara Quinn", text(row(list, 0), R.id.tv_newfeeds_item_name));
        assertEquals("View recipe", text(row(list, 0), R.id.tv_newfeeds_item_viewxxx));

        // Each pair is a row position and the id its opened screen must carry. The targets follow
        // the type order in the class comment.
        int[][] expected = {{0, 101}, {1, 1}, {2, 2}, {3, 8}, {4, 31}};
        Class<?>[] targets = {PreviewActivity.class, ArticleActivity.class, ArticleActivity.class,
                WikiActivity.class, ProfileActivity.class};
        for (int i = 0; i < expected.length; i++) {
            Intent intent = opened(activity, list, expected[i][0]);
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][1], intent.getIntExtra("id", 0));
        }
        assertEquals("View wiki", text(row(list, 3), R.id.tv_newfeeds_item_viewxxx));

        // Scrolling down to the end asks for the second page, which holds the last two entries.
        list.scrollToPosition(0);
        assertTrue(await(() -> row(list, 0) != null));
        // The second page adds two entries, 10 + 2 = 12. Polling keeps scrolling until that page
        // has arrived.
        assertTrue(await(() -> scrollDown(list) && list.getAdapter().getItemCount() == 12));
        list.scrollToPosition(11);
        assertTrue(await(() -> row(list, 11) != null));
        assertEquals("Luca Ferri wrote about butter.", text(row(list, 11), R.id.tv_newfeeds_item_content));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        NotificationActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_notification_content);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 10 && row(list, 0) != null));

        // While the server is away the second page fails; scrolling on once it is back loads it.
        server.stop();
        // Scrolls for a fixed 1.5 s while the server is down, so a request for page two is made
        // and fails. await's result is ignored since only time ends it.
        long end = System.currentTimeMillis() + 1500;
        await(() -> scrollDown(list) && System.currentTimeMillis() > end);
        // The failed page added nothing and left the first ten in place.
        assertEquals(10, list.getAdapter().getItemCount());
        // The restarted server is signed in again with the same token before the page is retried.
        server = StandInServer.start();
        signIn("profile-test-token");
        assertTrue(await(() -> scrollDown(list) && list.getAdapter().getItemCount() == 12));
    }
}
