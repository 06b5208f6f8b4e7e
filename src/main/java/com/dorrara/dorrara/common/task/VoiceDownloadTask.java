package com.dorrara.dorrara.common.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.VoiceFiles;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a step's voice clip (the step's "voice" URL) to its VoiceFiles place, then sends the
 * local broadcast DOWNLOAD_VOICE_SUCCESS with "index" (the step), "id" (the recipe) and "data" 3
 * (ready) or 4 (failed). A clip already on disk is reported ready at once.
 */
public class VoiceDownloadTask implements Runnable {

    /**
     * Values of the "data" extra in both the voice and video broadcasts. Receivers compare against
     * these numbers, so keep them stable.
     */
    public static final int STATUS_READY = 3;
    public static final int STATUS_FAILED = 4;

    private final Context context;
    private final int recipeId;
    private final int step;
    private final String voiceDescription;
    private final String voiceUrl;

    public VoiceDownloadTask(Context context, int recipeId, int step, String voiceDescription, String voiceUrl) {
        this.context = context.getApplicationContext();
        this.recipeId = recipeId;
        this.step = step;
        this.voiceDescription = voiceDescription;
        this.voiceUrl = voiceUrl;
    }

    @Override
    public void run() {
        // The path depends only on recipe and step, so each step's clip is fetched once and later
        // runs find it on disk.
        File file = VoiceFiles.getVoiceFile(context, recipeId, step);
        int status = STATUS_FAILED;
        // voiceDescription is only used in this log line.
        if (voiceUrl == null || voiceUrl.isEmpty()) {
            AppLogger.getInstance().log("VoiceDownloadTask", "no voice clip for step " + step + " of " + recipeId + ": " + voiceDescription);
        } else {
            try {
                // false from fetch (an HTTP error or a failed rename) maps to failed.
                status = MediaDownloader.fetch(voiceUrl, file) ? STATUS_READY : STATUS_FAILED;
            } catch (IOException e) {
                AppLogger.getInstance().log("VoiceDownloadTask", "voice of step " + step + " not fetched: " + e);
            }
        }
        // Sent in every case, even without a URL, so a receiver hears exactly once per run.
        Intent intent = new Intent("DOWNLOAD_VOICE_SUCCESS");
        intent.putExtra("index", step);
        intent.putExtra("id", recipeId);
        intent.putExtra("data", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
