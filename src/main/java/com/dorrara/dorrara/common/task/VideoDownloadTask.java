package com.dorrara.dorrara.common.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.VideoUrlResolver;

import java.io.IOException;

/**
 * Downloads a step's looping video (the step's "video.url") into the cache where VideoUrlResolver
 * finds it, then sends the local broadcast UPDATE_VIDEO with "index" (the step), "id" (the recipe)
 * and "data" 3 (ready) or 4 (failed).
 */
public class VideoDownloadTask implements Runnable {

    private final Context context;
    private final int recipeId;
    private final int step;
    private final String url;

    public VideoDownloadTask(Context context, int recipeId, int step, String url) {
        this.context = context.getApplicationContext();
        this.recipeId = recipeId;
        this.step = step;
        this.url = url;
    }

    @Override
    public void run() {
        // Starts as failed, so an empty URL, an HTTP error or an IOException all report 4.
        int status = VoiceDownloadTask.STATUS_FAILED;
        if (url != null && !url.isEmpty()) {
            try {
                // A video file already in the cache is reported ready without another download.
                if (MediaDownloader.fetch(url, VideoUrlResolver.getVideoFile(context, url))) {
                    status = VoiceDownloadTask.STATUS_READY;
                }
            } catch (IOException e) {
                AppLogger.getInstance().log("VideoDownloadTask", "video of step " + step + " not fetched: " + e);
            }
        }
        // Sent on success and failure alike, so each run produces exactly one broadcast. It uses
        // VoiceDownloadTask's status codes.
        Intent intent = new Intent("UPDATE_VIDEO");
        intent.putExtra("index", step);
        intent.putExtra("id", recipeId);
        intent.putExtra("data", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
