package com.dorrara.dorrara.util;

import android.content.res.Resources;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.dorrara.dorrara.app.ApplicationHolder;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's resources without a context at hand.
 */
public class ResourceUtils {

    public static Resources getResources() {
        // This depends on ApplicationHolder already holding the application. The configuration is
        // the application's, not an activity's.
        return ApplicationHolder.getInstance().getApplication().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static boolean getBoolean(int id) {
        return getResources().getBoolean(id);
    }

    /**
     * A tablet: the smallest screen side is at least 600dp (the sw600dp layouts).
     */
    public static boolean isTablet() {
        // The same 600dp threshold that the sw600dp resource qualifier uses.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The device can decode the app's H.264 videos (the landing background).
     */
    public static boolean isVideoSupported() {
        // findDecoderForFormat needs a frame size, and a decoder is looked for at 180×320 only.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 180, 320);
        try {
            // REGULAR_CODECS leaves out the codecs meant only for tunneled or secure playback.
            return new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format) != null;
        } catch (RuntimeException e) {
            // A device whose codec list cannot be read plays no video.
            return false;
        }
    }

    public static Resources getAppResources() {
        return getResources();
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    /**
     * Density-independent pixels as whole screen pixels, rounded.
     */
    public static int dpToPx(int dp) {
        // Rounded to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }

    /**
     * Screen pixels as scaled pixels (the user's font scale included).
     */
    public static float pxToSp(float px) {
        // scaledDensity includes the user's font scale, so the same px gives fewer sp with larger
        // text.
        return px / getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The text of a raw resource (a bundled JSON file), read as UTF-8.
     */
    public static String readRawResource(int id) throws IOException {
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The text is decoded once at the end, so a multi-byte character split between two
            // reads stays whole.
            return new String(out.toByteArray(), "UTF-8");
        }
    }
}
