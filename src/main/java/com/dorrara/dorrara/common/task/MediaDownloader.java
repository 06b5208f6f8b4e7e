package com.dorrara.dorrara.common.task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one media file (a step's voice clip or video) into place: the body goes to a part file
 * that is renamed once complete, so a reader never sees half a file.
 */
class MediaDownloader {

    /**
     * One shared client, so every download reuses its connection pool and its 15 s connect and 30
     * s read timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * True when the file is in place (already there, or fetched now).
     */
    static synchronized boolean fetch(String url, File target) throws IOException {
        // synchronized allows one download at a time, so two tasks for the same target never write
        // one part file together. An empty file counts as absent and is fetched again.
        if (target.exists() && target.length() > 0) {
            return true;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(target.getPath() + ".part");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // An HTTP error status gives false rather than an exception, and no part file is
            // written.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new java.io.FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // When the rename fails this returns false and the part file stays; the next fetch
        // truncates it and writes it again.
        return part.renameTo(target);
    }
}
