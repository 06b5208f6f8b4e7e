/*
 * Plays one video URI into a TextureView's surface through a MediaPlayer it owns. Loading needs
 * both a uri from setVideoURI and a Surface from onSurfaceTextureAvailable; whichever arrives
 * second calls openVideo, which replaces any earlier player and prepares asynchronously. The
 * prepared flag gates every call on the player, and playWhenPrepared carries a start request
 * across preparation. Surface destruction and detaching from the window release the player, while
 * the uri and the play request stay.
 */
package com.dorrara.core.customview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A video view drawn on a TextureView, so it scales and stacks like any other view. It measures
 * to the fixed size it is given (the whole screen for a background video) and opens its video in
 * a MediaPlayer once its surface exists.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private Uri uri;
    /**
     * Null until openVideo runs with both a uri and a surface, and again after release.
     */
    private MediaPlayer player;
    private Surface surface;
    /**
     * Set in onPrepared, cleared by release and by errors; start, pause and isPlaying touch player
     * only when it is true.
     */
    private boolean prepared;
    /**
     * Set by start, cleared by pause and setVideoURI; onPrepared reads it to start playback that
     * was asked for too early.
     */
    private boolean playWhenPrepared;
    private int fixedWidth;
    private int fixedHeight;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new video waits for start, even if the previous one was playing.
        playWhenPrepared = false;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Measures the view to this size, whatever its parent offers; 0 for either goes back to the
     * layout's own size.
     */
    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    /**
     * The same as setFixedSize (cooking mode's name for it).
     */
    public void setVideoSize(int width, int height) {
        setFixedSize(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both must be positive: setFixedSize(1080, 0) falls back to the parent's measure spec.
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Plays now, or as soon as the video is prepared.
     */
    public void start() {
        playWhenPrepared = true;
        // Before preparation only the flag is set; onPrepared then starts the player.
        if (prepared) {
            player.start();
        }
    }

    public void play() {
        start();
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean canPause() {
        return prepared;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        // At most one player is held: an earlier one is reset and released first.
        release();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // The isPlaying check avoids a second start when the onPreparedListener already
                // started mp.
                if (playWhenPrepared && !mp.isPlaying()) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no listener the info is reported as not handled.
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error, start and pause only change playWhenPrepared until a new video
                // is opened.
                prepared = false;
                // No listener counts as handled (true), so MediaPlayer does not go on to call
                // onCompletion.
                return onErrorListener == null || onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A video that cannot be opened is reported like a playback error.
            release();
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Creating the Surface here lets a uri set earlier start loading now.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // release keeps uri and playWhenPrepared, so a new surface reopens the video from the
        // beginning and plays it if start was the last request.
        release();
        super.onDetachedFromWindow();
    }
}
