// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served here): the list video player
// that the app's view/SampleCoverVideo extends, with only the members the app calls. There is no
// video decoder here, so it keeps the URL and the play state and shows a placeholder.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.File;
import java.util.Map;

/**
 * Stand-in video player: a dark FrameLayout with a centred play/pause label. setUpLazy keeps the
 * URL; startPlayLogic puts it in the playing state (through onStartPrepared and onPrepared) and
 * makes it the manager's one playing video; the manager pauses, resumes and releases it; release
 * returns it to the idle state. A tap on the placeholder starts, pauses or resumes it. No media is
 * fetched or decoded, so nothing ever completes.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;

    private final TextView label;

    private int state = STATE_NORMAL;
    private String url;
    private String title;
    private boolean cacheWithPlay;
    private File cachePath;
    private Map<String, String> headers;
    private String playTag = "";
    private int playPosition = -1;
    private boolean releaseWhenLossAudio = true;
    private boolean looping;
    private GSYSampleCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceholderClicked();
            }
        });
        showState();
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * This is only stored: no audio focus is requested here, so losing it never releases the
     * player as in the library.
     */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    /**
     * This is only stored: playback never completes here, so nothing restarts.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    /** The player showing the video: always this one (there is no full-screen player). */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** True while preparing, playing or paused. */
    public boolean isInPlayingState() {
        return state == STATE_PREPARING || state == STATE_PLAYING || state == STATE_PAUSE;
    }

    /**
     * Keeps the URL and settings for a later startPlayLogic. A new URL stops what was playing.
     * Returns true.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath,
            Map<String, String> mapHeadData, String title) {
        if (isInPlayingState() && (url == null ? this.url != null : !url.equals(this.url))) {
            release();
        }
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.cachePath = cachePath;
        this.headers = mapHeadData;
        this.title = title;
        return true;
    }

    /**
     * Starts the set-up URL: becomes the manager's playing video, calls onStartPrepared, then
     * onPrepared, and is playing. Without a URL it stays idle.
     */
    public void startPlayLogic() {
        if (url == null || url.length() == 0) {
            return;
        }
        GSYVideoManager.instance().playerStarted(this);
        state = STATE_PREPARING;
        showState();
        if (callBack != null) {
            callBack.onStartPrepared(url, title, this);
        }
        if (state != STATE_PREPARING) {
            return;
        }
        state = STATE_PLAYING;
        if (callBack != null) {
            callBack.onPrepared(url, title, this);
        }
        showState();
    }

    /** Pauses while playing. */
    public void onVideoPause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            state = STATE_PAUSE;
            showState();
        }
    }

    /** Plays again after a pause. */
    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            state = STATE_PLAYING;
            showState();
        }
    }

    /** Stops and returns to the idle state, keeping the URL. */
    public void release() {
        state = STATE_NORMAL;
        GSYVideoManager.instance().playerReleased(this);
        showState();
    }

    private void onPlaceholderClicked() {
        if (state == STATE_PLAYING) {
            onVideoPause();
        } else if (state == STATE_PAUSE) {
            onVideoResume();
        } else if (state == STATE_NORMAL) {
            if (callBack != null) {
                callBack.onClickStartIcon(url, title, this);
            }
            startPlayLogic();
        }
    }

    private void showState() {
        if (state == STATE_PLAYING) {
            label.setText(GSYVideoManager.instance().isNeedMute() ? "\u275A\u275A muted" : "\u275A\u275A");
        } else if (state == STATE_PREPARING) {
            label.setText("\u2026");
        } else {
            label.setText("\u25B6");
        }
    }
}
