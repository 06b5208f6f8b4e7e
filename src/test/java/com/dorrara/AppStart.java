/*
 * Drives the app under Robolectric from its launcher intent through at most six activities, with
 * the server started by the TestServer base class. Each activity is fully set up, then the main
 * looper is idled until the activity finishes or starts another. Its window is drawn to a PNG, and
 * the intent it started becomes the next screen. Native graphics mode makes the views draw real
 * pixels into the saved bitmaps.
 */
package com.dorrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the manifest's launcher activity in its host, Robolectric,
 * with the stand-in server up, follows each activity it starts and saves a PNG of every screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class AppStart extends TestServer {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop stops when no launcher activity exists, when a screen starts nothing further,
        // or after the sixth screen.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A launch target whose class is absent ends the run early with a message, and the
                // test still passes.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + screen + ": " + name + " is not in the build yet (README)");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // If neither condition holds within the ten-second limit of idleUntil, the screen is
            // still saved and the loop then ends, because no next intent exists.
            idleUntil(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
            save(activity.getWindow().getDecorView(), new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
            // This call consumes the intent that the wait above only peeked at.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View root, File out) throws Exception {
        out.getParentFile().mkdirs();
        // createBitmap rejects zero sizes, so a view not yet laid out (0 by 0) yields a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getPath());
    }
}
