// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// base activity WikiActivity extends. Videos play outside the app here, so it adds nothing.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in base activity: a plain Activity (the real one hosts embedded YouTube players, which
 * the app does not use).
 */
public class YouTubeBaseActivity extends Activity {
}
