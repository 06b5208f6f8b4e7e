/*
 * Defines two Retrofit token requests to o/token/ that return Call<LoginResponse>, so nothing is
 * sent until the caller runs execute() or enqueue().
 */
package com.dorrara.core.network.api.call;

import com.dorrara.core.bean.authorization.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserAPI {

    /**
     * Sends the same four form fields as RxUserAPI.loginWithRefreshToken, but as a Call.
     */
    @FormUrlEncoded
    @POST("o/token/")
    Call<LoginResponse>
    loginWithRefreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken,
                          @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST("o/token/")
    Call<LoginResponse> loginWithoutUser(@Header("Authorization") String authorization,
                                         @Field("grant_type") String grantType,
                                         @Field("partner") String partner);
}
