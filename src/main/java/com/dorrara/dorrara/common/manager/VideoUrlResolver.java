package com.dorrara.dorrara.common.manager;

import android.content.Context;

import com.dorrara.dorrara.app.ApplicationHolder;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Step videos are kept by URL in the cache (cache/video/<md5 of the url>.mp4) once downloaded;
 * resolve gives the kept file when there is one, else the URL itself (streamed).
 */
public class VideoUrlResolver {

    public static File getVideoFile(Context context, String url) {
        // The MD5 name is always 32 hex characters, so any URL gives a valid file name, and the
        // same URL always maps to the same file.
        return new File(new File(context.getCacheDir(), "video"), md5(url) + ".mp4");
    }

    public static String resolve(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        File file = getVideoFile(ApplicationHolder.getInstance().getApplication(), url);
        // An empty file counts as not downloaded, so the URL is streamed instead.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : url;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x keeps leading zeros, so the name is
            // always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // hashCode can be negative, so this name may begin with '-'.
            return String.valueOf(text.hashCode());
        }
    }
}
