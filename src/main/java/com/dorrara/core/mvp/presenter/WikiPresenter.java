/*
 * Loads a wiki and toggles its like, running each request on the io scheduler and reporting on the
 * main thread to the WikiView. The view is final and set once, so every callback goes straight to
 * it. A 401 is detected in two places. For the load it comes from an HttpException in onError. For
 * the like it comes from the response code in onNext, because that call is typed as a raw
 * Response.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.wiki.Wiki;
import com.dorrara.core.mvp.view.WikiView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxWikiAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Loads a wiki (GET v3/wikis/{id}/) and likes or unlikes it (POST / DELETE v3/wikis/{id}/like/)
 * for a WikiView; a 401 on either is told as onUnauthorized.
 */
public class WikiPresenter {

    private final RxWikiAPI api;
    private final WikiView view;

    public WikiPresenter(RxWikiAPI api, WikiView view) {
        this.api = api;
        this.view = view;
    }

    public void loadWiki(int wikiId) {
        api.getWiki(wikiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Wiki>() {
                    @Override
                    public void onNext(Wiki wiki) {
                        view.onWikiLoaded(wiki);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getWiki emits the Wiki body itself, so Retrofit's RxJava2 adapter turns
                        // any non-2xx answer into an HttpException here. Only code 401 counts as
                        // unauthorized; every other error is a plain load failure.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            view.onUnauthorized();
                        } else {
                            view.reportLoadFailure();
                        }
                    }
                });
    }

    /**
     * Unlikes the wiki when liked says it is liked now, else likes it.
     */
    public void toggleLike(int wikiId, boolean liked) {
        // liked true sends the unlike request and false sends the like request; the caller passes
        // the state before the tap.
        Observable<Response<ResponseBody>> call = liked ? api.unlikeWiki(wikiId) : api.likeWiki(wikiId);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Because the call is typed as Response, HTTP errors arrive here and not
                        // in onError. A 2xx is success, a 401 is unauthorized, and any other code
                        // is a failed like.
                        if (response.isSuccessful()) {
                            view.onLikeSuccess();
                        } else if (response.code() == 401) {
                            view.onUnauthorized();
                        } else {
                            view.onLikeFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport or conversion errors reach this point, and all of them
                        // count as a failed like without any 401 check.
                        super.onError(e);
                        view.onLikeFailed();
                    }
                });
    }
}
