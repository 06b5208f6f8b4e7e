/*
 * Common base for search result screens: after the parent setup it binds the four views, reads
 * search parameters from the launching intent's extras, shows the title and wires pull-to-refresh.
 * Subclasses supply refreshData and loadData. A swipe calls them in that order, and so does
 * onStart once whenever needsRefresh has been set, clearing the flag afterwards.
 */
package com.dorrara.dorrara.activity.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.util.StringUtils;

public abstract class BaseSearchResultActivity extends BaseActivity {

    @BindView(R.id.topBarTitle)
    public TextView titleView;

    @BindView(R.id.searchResultsList)
    public RecyclerView searchResultsListView;

    @BindView(R.id.loading_view)
    public ProgressBar loadingView;

    @BindView(R.id.srlFresh)
    public SwipeRefreshLayout srlFresh;

    protected int page = 1;

    protected String keyword;

    protected String[] keywords;

    protected String title;

    protected int type;

    protected int mealPlanDay;

    /**
     * Set to true to make the next onStart reload; onStart clears it, so each request causes one
     * reload.
     */
    protected boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding needs the activity_search_recipe_result content view that bindLayout supplies,
        // and it must come before showTitle and setupRefresh, which use the bound views.
        ButterKnife.bind(this);

        initCommonViews();

        readExtras();
        showTitle();
        setupRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needsRefresh) {
            refreshData();
            loadData();
            needsRefresh = false;
        }
    }

    protected void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("search_keyword")) {
            keyword = bundle.getString("search_keyword").trim();

            // drop a leading "fq=" prefix
            if (!StringUtils.isEmpty(keyword) && keyword.startsWith("fq=") && keyword.length() >= 4) {
                // The length check leaves a bare "fq=" as it is; "fq=cake" becomes "cake".
                keyword = keyword.substring(3);
            }
        }
        if (bundle.containsKey("search_keywords")) {
            // Quotes are stripped and the text is split on single spaces, so "\"apple pie\"" gives
            // ["apple", "pie"], and two adjacent spaces give an empty entry.
            keywords = bundle.getString("search_keywords", null).replace("\"", "").split(" ");
        }

        title = bundle.getString("title");
        // Missing int extras fall back to 0.
        type = bundle.getInt("type", 0);
        mealPlanDay = bundle.getInt("INTENT_MEAL_PLAN_DAY", 0);
    }

    protected void setupRefresh() {
        srlFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                loadData();
            }
        });
    }

    protected abstract void refreshData();

    protected abstract void loadData();

    private void showTitle() {
        titleView.setText(title);
    }

    @Override
    protected void bindLayout() {
        setContentView(R.layout.activity_search_recipe_result);
    }

    @Override
    protected String getAnalyticsName() {
        return "search_result";
    }
}
