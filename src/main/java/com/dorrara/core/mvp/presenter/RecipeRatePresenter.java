/*
 * Sends one review text as a comment on the recipe fixed at construction and reports either the
 * created comment or the failure to a CommentCallback. detach nulls the callback and clears the
 * disposables. Each callback checks for null, so answers after detach are ignored.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.mvp.view.CommentCallback;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxRecipeAPI;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MultipartBody;

/**
 * Posts the review of a cooked recipe as a comment on it (multipart text to
 * v3/recipes/{id}/comments/).
 */
public class RecipeRatePresenter {

    private final RxRecipeAPI api;
    private final int recipeId;
    private CommentCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RecipeRatePresenter(RxRecipeAPI api, int recipeId, CommentCallback callback) {
        this.api = api;
        this.recipeId = recipeId;
        this.callback = callback;
    }

    public void postComment(String text) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The review travels as a single multipart form field named text.
        parts.add(MultipartBody.Part.createFormData("text", text));
        ApiSubscriber.subscribe(api.sendComments(recipeId, parts), disposables, new ApiSubscriber<UserComment>() {
            @Override
            public void onNext(UserComment comment) {
                if (callback != null) {
                    callback.onCommentSubmitted(comment, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    // Failure uses the same method with a null comment and false, so the callback
                    // must not use the comment unless the flag is true.
                    callback.onCommentSubmitted(null, false);
                }
            }
        });
    }

    public void detach() {
        callback = null;
        disposables.clear();
    }
}
