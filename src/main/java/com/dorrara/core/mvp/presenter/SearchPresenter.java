/*
 * Runs a keyword recipe search one page at a time and feeds each page to a SearchResultView,
 * together with the next page number to ask for. The keywords are trimmed, blank ones dropped, and
 * the rest joined by single spaces into one query. The answer's document list and hit count then
 * decide between the empty tip, a page, and the end of paging.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.homedata.HomeData;
import com.dorrara.core.bean.homedata.SearchResponse;
import com.dorrara.core.mvp.view.SearchResultView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxSearchAPI;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Searches recipes a page at a time (GET v3/search/recipes/, the words joined into q). An empty
 * first page is told as showTitle (the empty tip); the last page is followed by showLoadMoreEnd.
 */
public class SearchPresenter {

    private final RxSearchAPI api;
    private final SearchResultView<HomeData> view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SearchPresenter(RxSearchAPI api, SearchResultView<HomeData> view) {
        this.api = api;
        this.view = view;
    }

    public void search(final int page, final int pageSize, List<String> keywords) {
        StringBuilder query = new StringBuilder();
        // For example, [" egg ", null, "", "rice"] becomes "egg rice". With no usable word, an
        // empty query is still sent.
        for (String word : keywords) {
            if (word == null || word.trim().isEmpty()) {
                continue;
            }
            if (query.length() > 0) {
                query.append(' ');
            }
            query.append(word.trim());
        }
        ApiSubscriber.subscribe(api.searchRecipes(query.toString(), page, pageSize), disposables, new ApiSubscriber<SearchResponse>() {
            @Override
            public void onNext(SearchResponse response) {
                List<HomeData> docs = response.getResponse() == null || response.getResponse().getDoc() == null
                        ? new ArrayList<HomeData>() : response.getResponse().getDoc();
                // A missing response part means no documents and 0 hits.
                int found = response.getResponse() == null ? 0 : response.getResponse().getNumFound();
                if (page == 1 && docs.isEmpty()) {
                    view.showTitle();
                    return;
                }
                view.onRecipesLoaded(docs, page + 1);
                // Paging ends on an empty page or once the pages so far cover the hit count. With
                // size 20 and 55 hits, page 3 gives 60 >= 55 and ends, while page 2 gives 40 < 55
                // and continues.
                if (docs.isEmpty() || page * pageSize >= found) {
                    view.showLoadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request is reported only as the end of paging.
                view.showLoadMoreEnd();
            }
        });
    }

    /**
     * Drops the answers still to come.
     */
    public void dispose() {
        disposables.clear();
    }
}
