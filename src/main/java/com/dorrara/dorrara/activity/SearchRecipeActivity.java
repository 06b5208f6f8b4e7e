/*
 * Lists recipe search results in a vertically paged list driven by SearchPresenter. The presenter
 * reports back through the SearchResultView callbacks, and each callback stops the pull-to-refresh
 * spinner before it updates the adapter. The inherited page counter is shared: refreshData resets
 * it to the first page and empties the list, loadData asks for that page with 30 items, and
 * onRecipesLoaded appends the results and advances it. Taps open a recipe preview or an author
 * profile, with routing and analytics chosen by the inherited type. The presenter is disposed when
 * the screen is destroyed.
 */
package com.dorrara.dorrara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrara.core.bean.homedata.HomeData;
import com.dorrara.core.mvp.presenter.SearchPresenter;
import com.dorrara.core.mvp.view.SearchResultView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxSearchAPI;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseSearchResultActivity;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.search.RecipeBindingAdapter;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.view.CommentLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipeActivity extends BaseSearchResultActivity implements SearchResultView<HomeData> {

    /**
     * Pages are numbered from 1.
     */
    private final int firstPage = 1;
    private SearchPresenter presenter;
    private List<HomeData> homeDataList;
    private RecipeBindingAdapter adapter;
    private ArrayList<String> extraKeywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        // The spinner is shown before the presenter exists; every presenter callback below turns
        // it off.
        srlFresh.setRefreshing(true);
        // This activity is passed in as the view, so results come back through showTitle,
        // showLoadMoreEnd and onRecipesLoaded.
        presenter = new SearchPresenter(RetrofitServiceFactory.create(RxSearchAPI.class), this);
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Disposing here cancels pending searches; a page still loading while a preview or
            // profile covers this screen arrives when it comes back.
            presenter.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the preview opened for type 3 in the item click. When it returns OK, this
        // results screen closes too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void refreshData() {
        // Only resets state: the page goes back to 1 and the shown items are removed. The next
        // loadData call then asks for page 1.
        page = firstPage;
        if (adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        homeDataList = new ArrayList<>();
        adapter = new RecipeBindingAdapter(R.layout.element_home_recipe, homeDataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 3 opens the preview for a result and passes the meal-plan day, so a
                // successful return reaches onActivityResult with request 1.
                if (type == 3) {
                    Router.getInstance().from(getAnalyticsName())
                            .put("id", SearchRecipeActivity.this.adapter.getItem(position).getId())
                            .put("INTENT_REACT_MEAL_PLAN_DAY", mealPlanDay)
                            .put("INTENT_SHOW_MEAL_PLAN", true)
                            .to(PreviewActivity.class)
                            .startForResult(SearchRecipeActivity.this, 1);
                } else {
                    HomeData item = SearchRecipeActivity.this.adapter.getItem(position);
                    if (item != null) {
                        // Type 2 is tracked as a recipe book click and type 1 as a collection
                        // click; any other type opens the preview untracked.
                        if (type == 2) {
                            AnalyticsTracker.getInstance().trackRecipeBookSearchResultClick(item.getId());
                        } else if (type == 1) {
                            AnalyticsTracker.getInstance().trackCollectionSearchResultClick(item.getId());
                        }
                        Router.getInstance().from(getAnalyticsName())
                                .withId(item.getId())
                                .to(PreviewActivity.class)
                                .start(SearchRecipeActivity.this);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the author avatar is handled; clicks on other child views do nothing.
                switch (view.getId()) {
                    case R.id.authorProfile:
                        Router.getInstance().from(getAnalyticsName())
                                .withId(SearchRecipeActivity.this.adapter.getItem(position).getUser_id())
                                .to(ProfileActivity.class)
                                .start(SearchRecipeActivity.this);
                        break;
                }
            }
        });
        // When the list nears its end, the adapter calls loadData for the current page.
        // loadMoreComplete or loadMoreEnd then ends that load state.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CommentLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, searchResultsListView);

        searchResultsListView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultsListView.setLayoutManager(llm);
    }

    @Override
    protected void loadData() {
        // Search terms in order: the single keyword if non-empty, then each entry of keywords,
        // then any extra keywords. Example: keyword "soup" with keywords {"vegan"} gives ["soup",
        // "vegan"].
        List<String> list = new ArrayList<>();
        if (!StringUtils.isEmpty(keyword)) {
            list.add(keyword);
        }
        if (keywords != null && keywords.length > 0) {
            for (int i = 0; i < keywords.length; i++) {
                list.add(keywords[i]);
            }
        }
        if (extraKeywords != null) {
            list.addAll(extraKeywords);
        }

        // 30 results per page.
        presenter.search(page, 30, list);
    }

    @Override
    public void showTitle() {
        if (srlFresh.isRefreshing()) {
            srlFresh.setRefreshing(false);
        }
        if (adapter != null) {
            // The adapter shows this layout only when it holds no items.
            adapter.setEmptyView(R.layout.view_search_recipe_empty);
        }
    }

    @Override
    public void showLoadMoreEnd() {
        if (srlFresh.isRefreshing()) {
            srlFresh.setRefreshing(false);
        }
        if (adapter != null) {
            // Tells the adapter that no more pages exist, so scrolling stops calling loadData.
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRecipesLoaded(List<HomeData> data, int nextPageNo) {
        if (srlFresh.isRefreshing()) {
            srlFresh.setRefreshing(false);
        }
        if (adapter == null) {
            return;
        }
        // Results are appended, not replaced. Example: after page 1 loads, page becomes 2 and the
        // next scroll asks for page 2. When the adapter is null, the page is not advanced.
        adapter.addData(data);
        page++;
        adapter.loadMoreComplete();
    }

    @Override
    protected String getAnalyticsName() {
        return "search_result";
    }
}
