// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served here): the player callback
// class the app subclasses, with only the methods it overrides.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in player callback with empty defaults. The stand-in player calls onClickStartIcon (tap
 * on the placeholder), onStartPrepared and onPrepared (start of play); it has no full screen and
 * no real media, so onEnterFullscreen, onQuitFullscreen and onAutoComplete never come. The
 * objects are the title and the player.
 */
public class GSYSampleCallBack {

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onStartPrepared(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }
}
