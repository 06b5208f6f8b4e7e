// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not served here): the
// thumbnail view, with only the members the app calls. Thumbnails are not fetched here: the view
// shows a plain coloured placeholder.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in thumbnail view, usable from layout XML. initialize reports success on the main thread
 * with a loader; the loader's setVideo puts a plain dark placeholder in the view and then reports
 * the video loaded (an empty id reports an error).
 */
public class YouTubeThumbnailView extends ImageView {

    private static final int PLACEHOLDER_COLOR = 0xFF303030;

    /** Hears whether the view could start. */
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reports success with a new loader, posted to the main thread; the key is not checked. */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        // This always succeeds here, while the real view reports a failure when the YouTube app is
        // missing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this,
                        new Loader(YouTubeThumbnailView.this));
            }
        });
    }

    /** The loader: results are posted, and held until a listener is set. */
    private static final class Loader implements YouTubeThumbnailLoader {

        private final YouTubeThumbnailView view;
        private OnThumbnailLoadedListener listener;
        private boolean released;
        private boolean hasResult;
        private String loadedVideoId;
        private ErrorReason error;

        Loader(YouTubeThumbnailView view) {
            this.view = view;
        }

        @Override
        public void setVideo(final String videoId) {
            if (released) {
                throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            }
            final boolean valid = videoId != null && videoId.length() > 0;
            if (valid) {
                view.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
            }
            view.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasResult = true;
                    loadedVideoId = valid ? videoId : null;
                    error = valid ? null : ErrorReason.UNKNOWN;
                    deliver();
                }
            });
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            this.listener = listener;
            deliver();
        }

        @Override
        public void release() {
            released = true;
        }

        private void deliver() {
            if (released || listener == null || !hasResult) {
                return;
            }
            hasResult = false;
            if (error == null) {
                listener.onThumbnailLoaded(view, loadedVideoId);
            } else {
                listener.onThumbnailError(view, error);
            }
        }
    }
}
