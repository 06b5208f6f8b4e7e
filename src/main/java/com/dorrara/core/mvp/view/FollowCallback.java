package com.dorrara.core.mvp.view;

/**
 * Told whether following or unfollowing a user went through.
 */
public interface FollowCallback {

    /**
     * One of the two is told per follow or unfollow request.
     */
    void onFollowSucceeded();

    void onFollowFailed();
}
