package com.dorrara.core.network.api.rx;

import com.dorrara.core.bean.article.Article;
import com.dorrara.core.bean.article.Comment;
import com.dorrara.core.bean.article.SameTagSection;
import com.dorrara.core.bean.response.ListResponse;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Article endpoints: an article with its sections, its like, the articles sharing its tags, and
 * its comments.
 */
public interface RxArticleAPI {

    /**
     * Paths are relative and end in a slash; Retrofit resolves them against the base URL of
     * ApiClient's Retrofit.
     */
    @GET("v3/articles/{id}/")
    Observable<Article> getArticle(@Path("id") int articleId);

    /**
     * Like and unlike share one path and differ only by POST and DELETE. Only the status matters,
     * so the answer is a bare response for ResponseSubscriber.
     */
    @POST("v3/articles/{id}/like/")
    Observable<Response<ResponseBody>> likeArticle(@Path("id") int articleId);

    @DELETE("v3/articles/{id}/like/")
    Observable<Response<ResponseBody>> unlikeArticle(@Path("id") int articleId);

    /**
     * One page (from 1) of the articles that share a tag with this one.
     */
    @GET("v3/articles/{id}/same_tag/")
    Observable<ListResponse<SameTagSection>> getSameTagArticles(@Path("id") int articleId, @Query("page") int page,
                                                                @Query("page_size") int pageSize);

    /**
     * One page (from 1) of the article's comments, newest first.
     */
    @GET("v3/articles/{id}/comments/")
    Observable<ListResponse<Comment>> getComments(@Path("id") int articleId, @Query("page") int page,
                                                  @Query("page_size") int pageSize);

    /**
     * The text is sent as a form field, not JSON. The answer is the created comment.
     */
    @FormUrlEncoded
    @POST("v3/articles/{id}/comments/")
    Observable<Comment> postComment(@Path("id") int articleId, @Field("text") String text);
}
