package com.dorrara.dorrara.activity;

import static com.dorrara.TestServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrara.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * What the comment, photo and rating screens' tests share: a camera app on the device, the rows
 * of a list, and reads of what the server stored for recipe 101.
 */
final class SocialScreens {

    static final int CASEY = 2;
    /**
     * The key of the stored comment and photo lists that stored and storedById read.
     */
    static final int RECIPE = 101;

    private SocialScreens() {
    }

    /** A camera app that answers ACTION_IMAGE_CAPTURE, and the permissions the screens ask for. */
    static void installCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the screens never stop to ask for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        // Only resolves the intent, so the screens see that a camera app exists. No activity of
        // this package ever runs.
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps each authority's roots in a static cache; every test has a new cache
        // directory, so the roots are read again.
        try {
            // The field is private to FileProvider. If it is not found, the test fails with
            // IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the camera app does: writes a (tiny JPEG) picture into the file the intent names. */
    static File takePicture(Intent capture) throws IOException {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the URI's last segment is used, so the picture lands in the cache directory under
        // that name whatever path the URI names.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6, 7, 8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /** The row view at this position once the list has laid it out, or null. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Layout runs on the next frame: let the clock move on until the row is there.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The server's stored list (comments or photos) of recipe 101, newest first. */
    static JsonArray stored(StandInServer server, String key) {
        synchronized (server) {
            // A copy, so callers cannot change the store. Throws NullPointerException when the
            // store has no list for recipe 101 under this key.
            return server.store().getAsJsonObject(key).getAsJsonArray(String.valueOf(RECIPE)).deepCopy();
        }
    }

    static JsonObject storedById(StandInServer server, String key, int id) {
        // Returns null when no item in the list has this id.
        for (JsonElement item : stored(server, key)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject storedRecipe(StandInServer server) {
        synchronized (server) {
            for (JsonElement recipe : server.store().getAsJsonArray("recipes")) {
                if (recipe.getAsJsonObject().get("id").getAsInt() == RECIPE) {
                    // A copy of recipe 101, or null when the server has no such recipe.
                    return recipe.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}
