/*
 * Checks that choosing the Male voice and pressing Done saves "male" on the device, announces one
 * UPDATE_VOICE event, finishes the screen and later reaches the server's stored preferences. A
 * SettingListener is registered on the default EventBus before each test and unregistered after
 * it; it records the type of every UpdateSettingEvent. The server store is read under its lock to
 * see the sent value. The local save, the event and the finish are asserted right after the tap,
 * while the server write and the success toast are awaited with idleUntil.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrara.TestServer;
import com.dorrara.core.event.UpdateSettingEvent;
import com.dorrara.core.helper.PreferenceHelper;
import com.dorrara.dorrara.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice setting as Settings' voice row opens it: a voice is chosen and Done keeps it on the
 * device, sends it to the user's preferences and tells the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingVoiceActivityTest extends TestServer {

    /**
     * Token used to sign in for every test in this class.
     */
    private static final String TOKEN = "voice-test-token";

    /** What the screens listening for setting changes hear. */
    public static class SettingListener {
        /**
         * Event types in arrival order; after Done the test expects exactly one entry, so a
         * repeated post would show up as a second item.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onUpdateSetting(UpdateSettingEvent event) {
            types.add(event.getType());
        }
    }

    private final SettingListener listener = new SettingListener();

    @Before
    public void signIn() {
        signIn(TOKEN);
        // The default bus is shared, so the listener is registered per test and removed in
        // stopListening; left registered, it would hear events from later tests.
        EventBus.getDefault().register(listener);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Reads the voice stored under preference key "2" while holding the server lock, or returns
     * null when nothing is stored under that key yet.
     */
    private String storedVoice() {
        synchronized (server) {
            JsonObject all = server.store().getAsJsonObject("preferences");
            return all.has("2") ? all.getAsJsonObject("2").get("voice").getAsString() : null;
        }
    }

    @Test
    public void aChosenVoiceIsSavedSentAndAnnounced() {
        // No preference is stored on the device yet (a first visit).
        SettingVoiceActivity activity = Robolectric.buildActivity(SettingVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingVoiceActivity.class)).setup().get();
        // Runs the setup's queued main-thread work so the adapter has its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView voices = activity.findViewById(R.id.voicesList);
        assertEquals(2, voices.getAdapter().getItemCount());
        // Position 1 is expected to be the Male row; its holder exists without any scrolling.
        RecyclerView.ViewHolder male = voices.findViewHolderForAdapterPosition(1);
        assertEquals("Male", ((TextView) male.itemView.findViewById(R.id.voiceName)).getText().toString());

        male.itemView.findViewById(R.id.itemContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Holders are looked up again after idling, so the checks see the rows as they were
        // rebound after the click.
        assertTrue(voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkIcon).isSelected());
        assertFalse("only the chosen row is checked",
                voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkIcon).isSelected());
        // Done is clicked without idling; the stored voice, local JSON, event and finish asserted
        // next must already be in place when the click returns.
        activity.findViewById(R.id.rightButton).performClick();

        assertEquals("male", SettingActivity.getSavedVoice());
        JsonObject local = new JsonParser().parse(PreferenceHelper.getUserPreferenceJson(activity)).getAsJsonObject();
        assertEquals("male", local.get("voice").getAsString());
        assertEquals(1, listener.types.size());
        assertEquals(UpdateSettingEvent.UPDATE_VOICE, (int) listener.types.get(0));
        assertTrue(activity.isFinishing());

        // The upload finishes asynchronously, so the test polls the server store for the voice and
        // then polls for the success toast.
        assertTrue(idleUntil(() -> "male".equals(storedVoice())));
        assertTrue(idleUntil(() -> activity.getString(R.string.success_to_update).equals(ShadowToast.getTextOfLatestToast())));
    }
}
