package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.recipe.UserComment;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.view.CommentView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxRecipeAPI;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A recipe's comments (v3/recipes/{id}/comments/): pages of them, posting one with its star rating,
 * deleting your own and reporting another's. The view always gets back the instance it passed.
 */
public class CommentPresenter {

    private final RxRecipeAPI api;
    private final int recipeId;
    /**
     * Not final and checked before each use; unsubscribe leaves it set.
     */
    private CommentView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CommentPresenter(RxRecipeAPI api, int recipeId, CommentView view) {
        this.api = api;
        this.recipeId = recipeId;
        this.view = view;
    }

    /**
     * Page 1 without comments is the empty state; a page without a next link is the last. A failed
     * page tells nothing, so the same page is asked for again.
     */
    public void loadComments(final int page, int size) {
        ApiSubscriber.subscribe(api.getRecipesComment(recipeId, page, size), disposables, new ApiSubscriber<ListResponse<UserComment>>() {
            @Override
            public void onNext(ListResponse<UserComment> response) {
                if (view == null) {
                    return;
                }
                if (response.results == null) {
                    // So the view never receives null results.
                    response.results = new ArrayList<>();
                }
                // Later empty pages are passed on as usual; only an empty page 1 means there are
                // no comments.
                if (page == 1 && response.results.isEmpty()) {
                    view.showEmptyState();
                    return;
                }
                // It is the last page when next is null or empty.
                view.onCommentsLoaded(response, response.count, response.next == null || response.next.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed later page shows nothing and leaves what is already loaded.
                if (view != null && page == 1) {
                    view.showEmptyState();
                }
            }
        });
    }

    /**
     * Posts the text with its rating (0: no stars chosen).
     */
    public void addComment(int star, String text) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("text", text));
        // Both parts go as form fields; the rating is sent as its decimal text, e.g. "4".
        parts.add(MultipartBody.Part.createFormData("star", String.valueOf(star)));
        ApiSubscriber.subscribe(api.sendComments(recipeId, parts), disposables, new ApiSubscriber<UserComment>() {
            @Override
            public void onNext(UserComment comment) {
                if (view != null) {
                    view.onCommentAdded(comment, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // Failure is reported with a null comment.
                    view.onCommentAdded(null, false);
                }
            }
        });
    }

    /**
     * Deletes one's own comment; the view hears only of a deletion the server made.
     */
    public void deleteComment(int recipeId, final UserComment comment) {
        // Uses the recipeId passed in, not the one the presenter was made for.
        ApiSubscriber.subscribe(api.deleteComment(recipeId, comment.getId()), disposables, new ApiSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                if (view != null && response.isSuccessful()) {
                    view.onCommentRemoved(comment);
                }
            }
        });
    }

    public void flagComment(final UserComment comment) {
        ApiSubscriber.subscribe(api.reportComments(recipeId, comment.getId()), disposables, new ApiSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                if (view != null) {
                    // Unlike deletion, the view hears the outcome either way: false for a refusal
                    // or an error.
                    view.onCommentFlagged(comment, response.isSuccessful());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.onCommentFlagged(comment, false);
                }
            }
        });
    }

    /**
     * Drops the requests under way; the presenter stays usable for new ones.
     */
    public void unsubscribe() {
        // The view stays attached; only the running requests are dropped.
        disposables.clear();
    }
}
