/*
 * Provides two network jobs for sharing. shortenUrl asks the server's short-URL endpoint and
 * always answers with some URL, falling back to the long one. downloadImage fetches a file through
 * CommonAPI.getFile and writes it with save into a "share" folder under the app cache, answering
 * with the File or null. The network answers come where Retrofit delivers them, which is the main
 * thread on Android. The empty-URL case posts to the main looper itself, so that answer arrives
 * asynchronously too.
 */
package com.dorrara.dorrara.service;

import android.os.Handler;
import android.os.Looper;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.callback.DownloadCallback;
import com.dorrara.dorrara.service.api.CommonAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What sharing a recipe needs: a short link for its share URL (the server's v3/short_url/), and its
 * cover saved as a file under the cache's share folder. Answers come on the main thread.
 */
public class ShareService {

    private static final ShareService INSTANCE = new ShareService();

    public interface ShortUrlCallback {
        void onShortUrl(String url);
    }

    public static ShareService getInstance() {
        return INSTANCE;
    }

    private CommonAPI api() {
        return ApiClient.getInstance().getRetrofit().create(CommonAPI.class);
    }

    /**
     * The short link ({"short_url": ...}); the long URL itself when none could be had.
     */
    public void shortenUrl(final String longUrl, final ShortUrlCallback callback) {
        // The endpoint path is passed as an argument together with the long URL.
        api().getShortUrl(null, "v3/short_url/", longUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays null unless the body is a JSON object with "short_url". For example,
                // {"short_url":"x"} gives "x", while a non-2xx status, an object without that key
                // or unparseable text leaves it null.
                String shortUrl = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonElement answer = new JsonParser().parse(response.body().string());
                        if (answer.isJsonObject() && answer.getAsJsonObject().has("short_url")) {
                            shortUrl = answer.getAsJsonObject().get("short_url").getAsString();
                        }
                    }
                } catch (Exception e) {
                    // Any reading or parsing error, such as a short_url value that is not a
                    // string, ends in the fallback instead of reaching the caller.
                    shortUrl = null;
                }
                // The caller always receives a URL to share: the short one, or longUrl itself.
                callback.onShortUrl(shortUrl == null ? longUrl : shortUrl);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure falls back to the long URL in the same way.
                callback.onShortUrl(longUrl);
            }
        });
    }

    /**
     * Saves the file at url as cache/share/name; the callback gets null when it failed.
     */
    public void downloadImage(String url, final String name, final DownloadCallback callback) {
        // A handler on the main looper, so the early null answer is delivered later on the main
        // thread, like the network answers.
        final Handler main = new Handler(Looper.getMainLooper());
        // A null or empty url makes no request and answers null.
        if (url == null || url.isEmpty()) {
            main.post(() -> callback.onDownloaded(null));
            return;
        }
        api().getFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                File file = null;
                if (response.isSuccessful() && response.body() != null) {
                    // A failed write also gives null, so the callback cannot tell a failed
                    // download from a failed save.
                    file = save(response.body(), name);
                }
                callback.onDownloaded(file);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onDownloaded(null);
            }
        });
    }

    private static File save(ResponseBody body, String name) {
        File dir = new File(ApplicationHolder.getInstance().getApplication().getCacheDir(), "share");
        // A name used before points to the same file, and FileOutputStream truncates it before the
        // new bytes are written.
        File file = new File(dir, name);
        // The folder is made on first use; if it cannot be made, the result is null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // try-with-resources closes both streams, including the response body's stream, whether
        // the copy finishes or throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return file;
        } catch (IOException e) {
            // An I/O error while reading or writing answers null.
            return null;
        }
    }
}
