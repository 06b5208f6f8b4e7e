// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// intent helper, with only the member the app calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in intent helper: asks the package manager whether anything on the device opens a
 * YouTube watch link.
 */
public final class YouTubeIntents {

    private YouTubeIntents() {
    }

    /** True when some installed activity handles ACTION_VIEW on a YouTube watch URL. */
    public static boolean canResolvePlayVideoIntent(Context context) {
        Intent intent = YouTubeStandalonePlayer.watchIntent("");
        // Unlike the real helper, a browser alone counts here.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
