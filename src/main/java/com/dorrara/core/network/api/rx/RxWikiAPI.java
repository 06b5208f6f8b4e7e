/*
 * Retrofit endpoints for one wiki entry by id: fetch it as a Wiki, and set or clear its like, each
 * answered with the bare response.
 */
package com.dorrara.core.network.api.rx;

import com.dorrara.core.bean.wiki.Wiki;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Wiki endpoints: a wiki entry with its sections, and its like.
 */
public interface RxWikiAPI {

    @GET("v3/wikis/{id}/")
    Observable<Wiki> getWiki(@Path("id") int wikiId);

    /**
     * POST here and DELETE below share one path.
     */
    @POST("v3/wikis/{id}/like/")
    Observable<Response<ResponseBody>> likeWiki(@Path("id") int wikiId);

    @DELETE("v3/wikis/{id}/like/")
    Observable<Response<ResponseBody>> unlikeWiki(@Path("id") int wikiId);
}
