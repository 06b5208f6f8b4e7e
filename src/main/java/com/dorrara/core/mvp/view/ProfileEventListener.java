package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.notification.Newsfeed;

import java.util.List;

/**
 * Told what the profile loader fetched besides the profile: the user's newsfeed (for the unread
 * badge), and when a refresh is over.
 */
public interface ProfileEventListener {

    void onNewsfeedsLoaded(List<Newsfeed> feeds);

    /**
     * Told after the account reload, whether or not the user id changed.
     */
    void onRefreshDone();
}
