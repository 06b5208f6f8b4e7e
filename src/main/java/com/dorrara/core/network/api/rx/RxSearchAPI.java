package com.dorrara.core.network.api.rx;

import com.dorrara.core.bean.homedata.SearchResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Recipe search: one page (from 1) of the recipes matching every word of q, with the number
 * found.
 */
public interface RxSearchAPI {

    /**
     * Retrofit URL-encodes q, and a null query leaves the parameter out.
     */
    @GET("v3/search/recipes/")
    Observable<SearchResponse> searchRecipes(@Query("q") String query, @Query("page") int page,
                                             @Query("page_size") int pageSize);
}
