package com.dorrara.dorrara.activity;

import android.view.View;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.core.DataLoader;

/**
 * Shows today's date in the feed's date header once the feed's dates have loaded; without them
 * the header stays hidden.
 */
class DataLoadedCallback implements DataLoader.Callback {

    private final MainActivity activity;

    DataLoadedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(int day) {
        // Today is the feed's last day: day index day - 1, no days back.
        activity.showDate(day, day - 1);
        activity.findViewById(R.id.dateView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataFailed() {
        activity.findViewById(R.id.dateView).setVisibility(View.GONE);
    }
}
