/*
 * Static helpers for the profile and cookbook tests. await pumps the main looper until a condition
 * holds, and row, text and rowWithText read RecyclerView rows that are laid out. The stored
 * readers look things up in the server's JSON store. Each of them holds the server's lock while
 * reading and hands back a deep copy or a plain value, so a test never keeps a live store object.
 */
package com.dorrara.dorrara.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrara.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the cookbook and profile tests share: waiting for answers and frames, and reads of rows and
 * of the store.
 */
final class ProfileScreens {

    /**
     * User ids in the server's store; the tests pair them with the names their profiles show, such
     * as MARA with Mara Quinn.
     */
    static final int CASEY = 2;
    static final int MARA = 31;
    static final int LUCA = 32;
    static final int ROBIN = 33;

    private ProfileScreens() {
    }

    /** Runs the main looper (frames included) until the condition holds, for at most ten seconds. */
    static boolean await(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns true at
        // once; the deadline is wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Returns false instead of throwing; callers wrap the wait in assertTrue.
                return false;
            }
            // Advances the main looper's clock by 20 ms and runs what falls due, then yields so
            // work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        return true;
    }

    /** The laid-out row at this adapter position, or null. */
    static View row(RecyclerView list, int position) {
        // Null for positions that are not laid out, so rows scrolled out of view read as missing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // Null when the id is absent or is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The adapter position of the laid-out row whose view id shows this text, or -1. */
    static int rowWithText(RecyclerView list, int id, String value) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Checks every adapter position, but only laid-out rows can match, so a matching item off
        // screen also gives -1. The first match wins, and a null text never matches.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && value.equals(text(row, id))) {
                return i;
            }
        }
        return -1;
    }

    /** The stored cookbook of this user with this name, or null. */
    static JsonObject storedCookbook(StandInServer server, int userId, String name) {
        synchronized (server) {
            for (JsonElement cookbook : server.store().getAsJsonArray("cookbooks")) {
                JsonObject c = cookbook.getAsJsonObject();
                // Both the owner and the name must match; the first such cookbook is returned as a
                // copy.
                if (c.get("user_id").getAsInt() == userId && c.get("name").getAsString().equals(name)) {
                    return c.deepCopy();
                }
            }
        }
        return null;
    }

    static JsonObject storedCookbook(StandInServer server, int cookbookId) {
        synchronized (server) {
            for (JsonElement cookbook : server.store().getAsJsonArray("cookbooks")) {
                if (cookbook.getAsJsonObject().get("id").getAsInt() == cookbookId) {
                    return cookbook.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    static int storedCookbookCount(StandInServer server) {
        synchronized (server) {
            return server.store().getAsJsonArray("cookbooks").size();
        }
    }

    static JsonObject storedUser(StandInServer server, int userId) {
        synchronized (server) {
            for (JsonElement user : server.store().getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("id").getAsInt() == userId) {
                    return user.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    /**
     * The pair is ordered, follower then followee, so a follow in the other direction does not
     * count.
     */
    static boolean storedFollow(StandInServer server, int follower, int followee) {
        synchronized (server) {
            for (JsonElement follow : server.store().getAsJsonArray("follows")) {
                JsonObject f = follow.getAsJsonObject();
                if (f.get("follower").getAsInt() == follower && f.get("followee").getAsInt() == followee) {
                    return true;
                }
            }
        }
        return false;
    }
}
