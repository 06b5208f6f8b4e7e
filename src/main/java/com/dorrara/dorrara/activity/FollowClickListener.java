package com.dorrara.dorrara.activity;

import android.view.View;

import com.dorrara.core.network.ApiClient;
import com.dorrara.core.session.UserSession;
import com.loopj.android.http.RequestParams;

/**
 * The follow button of the rating screen: follows the recipe's author, or unfollows; the icon
 * changes at once and the server's answer settles it.
 */
class FollowClickListener implements View.OnClickListener {

    private final RateRecipeActivity activity;

    FollowClickListener(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Flipped before the request so the icon changes at once. The server's answer overwrites
        // it, and a failure keeps the flipped state.
        activity.following = !activity.following;
        activity.updateFollowIcon();
        RequestParams params = new RequestParams();
        params.put("userID", activity.authorId);
        params.put("userID2", UserSession.getUserId());
        // The server takes 1 to follow and 0 to unfollow.
        params.put("follow", activity.following ? 1 : 0);
        ApiClient.getInstance().setFollowStatus(params, new FollowStatusResponseHandler(activity));
    }
}
