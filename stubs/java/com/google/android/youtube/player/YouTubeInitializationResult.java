// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// reason a YouTube view could not start.
package com.google.android.youtube.player;

/**
 * Stand-in initialization result. The stand-in thumbnail view always starts, so no failure is
 * ever reported; the one value names the case the real API gives without the YouTube app.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
