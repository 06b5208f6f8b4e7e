/*
 * Every request goes through ApiSubscriber.subscribe with the shared disposables set, so detach
 * cuts off all pending answers at once. Only the article load reports a failure to the view; a
 * failed like or same-tag page leaves the view untouched.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.article.SameTagSection;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.view.ArticleView;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxArticleAPI;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads an article (GET v3/articles/{id}/, kept in the client's cache under "article/<id>"),
 * likes or unlikes it and pages its same-tag articles for an ArticleView.
 */
public class ArticlePresenter {

    private final RxArticleAPI api;
    private final ArticleView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ArticlePresenter(RxArticleAPI api, ArticleView view) {
        this.api = api;
        this.view = view;
    }

    /**
     * The cached article when there is one, else the server's.
     */
    public void loadArticle(final int articleId) {
        // Example: article 42 is looked up under "article/42", and onNext below writes the same
        // key, so a second load of 42 is answered from the cache without a request.
        final String key = "article/" + articleId;
        Object cached = ApiClient.getInstance().getCache().get(key);
        // instanceof also rejects a missing entry (null) or an entry of another type, and both
        // fall through to the network.
        if (cached instanceof Article) {
            view.onArticleLoaded((Article) cached);
            return;
        }
        ApiSubscriber.subscribe(api.getArticle(articleId), disposables, new ApiSubscriber<Article>() {
            @Override
            public void onNext(Article article) {
                ApiClient.getInstance().getCache().put(key, article);
                view.onArticleLoaded(article);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onArticleLoadFailed();
            }
        });
    }

    /**
     * Unlikes the article when liked says it is liked now, else likes it.
     */
    public void likeArticle(int articleId, final boolean liked) {
        // liked is the state before the tap: true sends an unlike and, on success, reports false
        // to the view.
        Observable<Response<ResponseBody>> call = liked ? api.unlikeArticle(articleId) : api.likeArticle(articleId);
        ApiSubscriber.subscribe(call, disposables, new ApiSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                // A non-successful answer tells the view nothing, so it keeps showing the old
                // state.
                if (response.isSuccessful()) {
                    view.onLikeUpdated(!liked);
                }
            }
        });
    }

    public void loadSameTagArticles(int articleId, int page, int pageSize) {
        ApiSubscriber.subscribe(api.getSameTagArticles(articleId, page, pageSize), disposables, new ApiSubscriber<ListResponse<SameTagSection>>() {
            @Override
            public void onNext(ListResponse<SameTagSection> response) {
                view.onSameTagLoaded(response);
            }
        });
    }

    /**
     * Drops the answers still to come.
     */
    public void detach() {
        // clear, unlike dispose, leaves the set open for new subscriptions, so the presenter can
        // load again later.
        disposables.clear();
    }
}
