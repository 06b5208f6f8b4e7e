/*
 * Loads a cookbook's recipes one page at a time into a RecipeListView and deletes single recipes
 * from it. Both requests go through ApiSubscriber.subscribe with the shared disposables. Each
 * answer reaches the view only while it is attached: detach nulls the view and clears the
 * disposables, and every callback checks the view for null, so answers that arrive later are
 * dropped. Every loadRecipes path that reaches an attached view ends with onLoadingFinished.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.cookbook.CookBookDetail;
import com.dorrara.core.bean.cookbook.CookbookRecipe;
import com.dorrara.core.bean.response.ObjectResponse;
import com.dorrara.core.mvp.view.RecipeListView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RxUsersAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The recipes of one user's cookbook, page by page (GET v3/users/{uid}/cookbooks/{cb}/), and
 * removing one of them (DELETE .../recipes/{r}/).
 */
public class CookbookPresenter {

    private final RxUsersAPI api;
    /**
     * Not final so that detach can null it; every callback checks it before use.
     */
    private RecipeListView<CookbookRecipe> view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CookbookPresenter(RxUsersAPI api, RecipeListView<CookbookRecipe> view) {
        this.api = api;
        this.view = view;
    }

    /**
     * Page 1 without recipes is the empty state; a page without a next link ends the list.
     */
    public void loadRecipes(int userId, int cookbookId, final int page, int size) {
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("page_size", size);
        ApiSubscriber.subscribe(api.getRecipesInCookBook(userId, cookbookId, query), disposables, new ApiSubscriber<Response<ObjectResponse<CookBookDetail>>>() {
            @Override
            public void onNext(Response<ObjectResponse<CookBookDetail>> response) {
                if (view == null) {
                    return;
                }
                ObjectResponse<CookBookDetail> body = response.body();
                // A non-2xx status or a missing body goes to the view as an error carrying the
                // HTTP code and message, and loading still finishes.
                if (!response.isSuccessful() || body == null) {
                    view.onError(response.code(), response.message());
                    view.onLoadingFinished();
                    return;
                }
                // A missing results object or recipe list is read as an empty list, so the checks
                // below never see null.
                List<CookbookRecipe> recipes = body.results == null || body.results.getRecipeList() == null
                        ? new ArrayList<CookbookRecipe>() : body.results.getRecipeList();
                // Only an empty first page is the empty state. An empty later page is still
                // appended: page 3 with no recipes and no next link calls appendRecipes with an
                // empty list and then onLoadMoreEnd.
                if (page == 1 && recipes.isEmpty()) {
                    view.showEmptyState();
                } else {
                    view.appendRecipes(recipes, body.count);
                    if (body.next == null || body.next.isEmpty()) {
                        view.onLoadMoreEnd();
                    }
                }
                view.onLoadingFinished();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // Failures without an HTTP answer are reported with code 0.
                    view.onError(0, e.getMessage());
                    view.onLoadingFinished();
                }
            }
        });
    }

    public void deleteRecipe(final int userId, final int cookbookId, final int recipeId) {
        // Success and failure reach the view through separate methods, with the flag true on
        // success and false on failure.
        ApiSubscriber.subscribe(api.deleteRecipeFromCoobook(userId, cookbookId, recipeId), disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (view != null) {
                    view.onRecipeDeleted(cookbookId, recipeId, true);
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (view != null) {
                    view.onRecipeDeleteFailed(cookbookId, recipeId, false);
                }
            }
        });
    }

    /**
     * Drops the view and cancels what is in flight; the screen is gone.
     */
    public void detach() {
        view = null;
        disposables.clear();
    }
}
