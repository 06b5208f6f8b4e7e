// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// standalone player launcher, with only the member the app calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in launcher: playing a video is handed off as ACTION_VIEW on
 * https://www.youtube.com/watch?v=ID, for the YouTube app or a browser.
 */
public final class YouTubeStandalonePlayer {

    // Extras carrying the start time, autoplay and lightbox arguments on the returned intent.
    private static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    private static final String EXTRA_AUTOPLAY = "autoplay";
    private static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";

    private YouTubeStandalonePlayer() {
    }

    /**
     * An ACTION_VIEW intent on the video's watch URL (the key is not needed here); the start time,
     * autoplay and lightbox arguments ride along as extras.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        Intent intent = watchIntent(videoId);
        intent.putExtra(EXTRA_START_TIME_MILLIS, timeMillis);
        intent.putExtra(EXTRA_AUTOPLAY, autoplay);
        intent.putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
        return intent;
    }

    static Intent watchIntent(String videoId) {
        String id = videoId == null ? "" : Uri.encode(videoId);
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + id));
    }
}
