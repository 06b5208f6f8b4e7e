// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served here): the manager of the one
// playing video, with only the members the app calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in manager: remembers the one player that is playing (starting another releases it),
 * pauses and resumes it with the screen, releases it, and keeps the mute flag. No media engine.
 */
public class GSYVideoManager {

    private static GSYVideoManager instance;

    private StandardGSYVideoPlayer currentPlayer;
    private boolean needMute;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** Read by the stand-in player to show whether it would play muted. */
    public boolean isNeedMute() {
        return needMute;
    }

    /** Pauses the playing video, if any. */
    public static void onPause() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the paused video, if any. */
    public static void onResume() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Stops and forgets the playing video, if any. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        instance().currentPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /**
     * Stand-in internal, called by the player when it starts: a different player that was
     * playing is released first.
     */
    public void playerStarted(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = currentPlayer;
        currentPlayer = player;
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    /** Stand-in internal, called by the player when it is released. */
    public void playerReleased(StandardGSYVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }
}
