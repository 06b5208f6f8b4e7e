/*
 * Turns a spinner pick into the feed adapter's category, then scrolls the feed back to its top.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The feed's category spinner: the first entry is every category, the others filter the feed.
 */
class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

    private final MainActivity activity;
    private final String[] categories;
    private final RecipeFeedAdapter adapter;

    CategorySelectedListener(MainActivity activity, String[] categories, RecipeFeedAdapter adapter) {
        this.activity = activity;
        this.categories = categories;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 becomes an empty category. Other positions index categories directly, so the
        // array must line up entry for entry with what the spinner shows.
        adapter.setCategory(position == 0 ? "" : categories[position]);
        activity.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
