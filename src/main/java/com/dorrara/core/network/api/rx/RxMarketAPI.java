/*
 * Fetches /v3/products/ as a list of MarketProduct, sending the IgnoreCache header with each
 * request.
 */
package com.dorrara.core.network.api.rx;

import io.reactivex.Observable;

import com.dorrara.core.bean.market.MarketProduct;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface RxMarketAPI {

    @GET("/v3/products/")
    @Headers("IgnoreCache: ignore")
    Observable<List<MarketProduct>> getMarketProductes();

}
