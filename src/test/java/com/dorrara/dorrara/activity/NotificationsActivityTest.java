/*
 * Signs in through LegacyScreens before each test. It then checks NotificationsActivity loading
 * the unread notifications, where a tap opens the target and marks the stored record opened. It
 * also checks the static handleNotification, which turns a push payload into the activity it
 * starts. Payloads are built by buildPayload from a type and a value, or written as raw JSON, and
 * sent from a bare Activity whose next started intent is read back; null means nothing was
 * started.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.notifications.NotificationType;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older notifications screen (unread ones only; a tap marks it opened and opens its target)
 * and the routing of push payloads by type.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest extends TestServer {

    @Before
    public void signIn() {
        LegacyScreens.signIn();
    }

    /**
     * Finds the stored record by newsfeedId, not by position, and throws when none has it, so a
     * missing record fails the test instead of reading as unopened.
     */
    private boolean opened(int newsfeedId) {
        for (JsonElement notification : LegacyScreens.stored(server, "legacy_notifications")) {
            if (notification.getAsJsonObject().get("newsfeedId").getAsInt() == newsfeedId) {
                return notification.getAsJsonObject().get("opened").getAsBoolean();
            }
        }
        throw new AssertionError("no notification " + newsfeedId);
    }

    @Test
    public void listsUnreadNotificationsAndATapMarksItOpenedAndOpensIt() {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.notificationsList);

        // The adapter is null until the first answer arrives; the two rows are the unread
        // notifications.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("Notifications", ((TextView) activity.findViewById(R.id.topBarTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noNotificationsText).getVisibility());
        // Builds the first row straight from the adapter with no recycled view, so no layout pass
        // is needed to read it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sam Baker cooked your Lemon Pancakes", ((TextView) row.findViewById(R.id.notificationText)).getText().toString());

        row.performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(101, preview.getIntExtra("id", 0));
        // The server-side mark is polled because it lands after the click; newsfeed id 1 belongs
        // to the tapped notification.
        assertTrue(idleUntil(() -> opened(1)));
    }

    /**
     * A new Activity for each call, so its next started intent can only come from this payload.
     */
    private static Intent route(NotificationType type, String value) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationsActivity.handleNotification(from, NotificationsActivity.buildPayload(type, value));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void pushPayloadsOpenTheirTargets() {
        Intent profile = route(NotificationType.NOTIFICATION_FOLLOW, "30");
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(30, profile.getIntExtra("id", 0));

        Intent search = route(NotificationType.NOTIFICATION_SEARCH_RECIPE, "tacos");
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("tacos", search.getStringExtra("search_keyword"));

        Intent wiki = route(NotificationType.NOTIFICATION_WIKI, "5");
        assertEquals(WikiActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals(5, wiki.getIntExtra("id", 0));

        Intent link = route(NotificationType.NOTIFICATION_URL, "https://example.com/spring");
        // A URL payload leaves the app as ACTION_VIEW with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/spring", link.getDataString());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The raw payload's fields come out as the extras checked below: R as recipeID and S as
        // stepGuid.
        NotificationsActivity.handleNotification(from, "{\"data\":{\"T\":10,\"R\":101,\"S\":\"step-101-1\"}}");
        Intent ask = shadowOf(from).getNextStartedActivity();
        assertEquals(AskAQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("step-101-1", ask.getStringExtra("stepGuid"));
        assertEquals(101, ask.getIntExtra("recipeID", 0));
    }

    @Test
    public void badgesAndUnreadablePayloadsOpenNothing() {
        // A badge payload starts nothing, so route gives null.
        assertEquals(null, route(NotificationType.NOTIFICATION_EARN_BADGE, "4"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Text that is not JSON is dropped without throwing.
        NotificationsActivity.handleNotification(from, "not json");
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }
}
