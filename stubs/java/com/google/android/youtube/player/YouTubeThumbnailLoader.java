// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// thumbnail loader handed out by YouTubeThumbnailView, with only the members the app calls.
package com.google.android.youtube.player;

/**
 * Stand-in thumbnail loader: setVideo shows a placeholder in its view and then reports the video
 * loaded (or an error for an empty id) on the main thread; release stops further reports.
 */
public interface YouTubeThumbnailLoader {

    /** Why a thumbnail could not be shown. */
    enum ErrorReason {
        /** The video id was empty. */
        UNKNOWN
    }

    /** Hears whether a thumbnail was shown. */
    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    /** Shows this video's thumbnail; throws IllegalStateException after release. */
    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    /** Stops reporting; calling it again does nothing. */
    void release();
}
