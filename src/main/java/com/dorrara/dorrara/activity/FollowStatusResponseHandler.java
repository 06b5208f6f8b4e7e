package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.json.JsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Whether the user follows the recipe's author, as the server answered ({"data":{"following":..}});
 * a failure leaves the icon as it is.
 */
class FollowStatusResponseHandler extends TextHttpResponseHandler {

    private final RateRecipeActivity activity;

    FollowStatusResponseHandler(RateRecipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        JSONObject data = new JsonHelper(body).getDataObject();
        // Without a "following" key, the state set by the click stays and so does the icon.
        if (data.has("following")) {
            activity.following = data.optBoolean("following");
            activity.updateFollowIcon();
        }
    }

    /**
     * A failure keeps the state the click set, so the icon is left as it is.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
    }
}
