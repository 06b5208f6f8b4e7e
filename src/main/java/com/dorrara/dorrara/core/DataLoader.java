package com.dorrara.dorrara.core;

import com.dorrara.core.network.ApiClient;
import com.dorrara.dorrara.json.JsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the feed's dates from the old backend (v1/feed/dates/): the number of today's feed day,
 * which the feed's date header counts back from.
 */
public enum DataLoader {
    /**
     * Enum singleton: day is shared by the whole app.
     */
    INSTANCE;

    /** Told when the dates have loaded. */
    public interface Callback {
        void onDataLoaded(int day);

        void onDataFailed();
    }

    private int day;

    /** Today's feed day, 0 until loaded. */
    public int getDay() {
        return day;
    }

    public void load(final Callback callback) {
        ApiClient.getInstance().getFeedDates(null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // optInt gives 0 when "day" is missing or not a number, the same value as not
                // loaded.
                day = new JsonHelper(body).getDataObject().optInt("day");
                callback.onDataLoaded(day);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                // On failure, day keeps whatever it last loaded.
                callback.onDataFailed();
            }
        });
    }
}
