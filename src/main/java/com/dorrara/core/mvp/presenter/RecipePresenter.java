package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.mvp.view.RecipeView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxRecipeAPI;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Loads a recipe (GET v3/recipes/{id}/) and likes or unlikes it (POST / DELETE
 * v3/recipes/{id}/like/) for a RecipeView. The requests run one after another on one thread, so a
 * reload asked for after a like reads the recipe as the like left it.
 */
public class RecipePresenter {

    private final RxRecipeAPI api;
    private final RecipeView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RecipePresenter(RxRecipeAPI api, RecipeView view) {
        this.api = api;
        this.view = view;
    }

    /**
     * @param fresh true asks past any cached answer (the recipe as it is now, e.g. with a
     *              connected appliance's instructions); false accepts a cached one
     */
    public void fetchRecipe(int recipeId, boolean fresh) {
        Map<String, Object> queries = new HashMap<>();
        // The no-cache call yields the whole Response, so bodyOf turns a non-2xx status or an
        // empty body into an error. The cached call already yields the Recipe itself.
        Observable<Recipe> call = fresh
                ? api.getRecipeNoCache(recipeId, queries).map(RecipePresenter::bodyOf)
                : api.getRecipe(recipeId, queries);
        // fetchRecipe and toggleFavorite both subscribe on Schedulers.single(). The ordering
        // described for the class holds only while both use this same scheduler.
        call.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Recipe>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added to disposables so cancel() can drop it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Recipe recipe) {
                        view.onRecipeFetched(recipe);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed recipe load is told to the view as onSuggestionsFailed.
                        view.onSuggestionsFailed();
                    }
                });
    }

    /**
     * Loads the recipe again past any cache (after a like, a login or a purchase).
     */
    public void reload(int recipeId) {
        fetchRecipe(recipeId, true);
    }

    /**
     * Likes the recipe, or takes the like back when it was liked.
     */
    public void toggleFavorite(final int recipeId, final boolean wasLiked) {
        Observable<Response<ResponseBody>> call = wasLiked ? api.deleteRecipeLike(recipeId) : api.recipeLike(recipeId);
        call.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // On success the view gets the new state, e.g. wasLiked true sends
                            // DELETE and reports false. On failure it gets the unchanged wasLiked,
                            // so it can restore its display.
                            view.onLikeSucceeded(recipeId, !wasLiked);
                        } else {
                            // A non-2xx status arrives here rather than in onError. Wrapping it in
                            // HttpException gives the view one error type for both kinds of
                            // failure.
                            view.onLikeFailed(recipeId, wasLiked, new HttpException(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onLikeFailed(recipeId, wasLiked, e);
                    }
                });
    }

    /**
     * Drops the answers still to come.
     */
    public void cancel() {
        disposables.clear();
    }

    private static Recipe bodyOf(Response<Recipe> response) {
        if (!response.isSuccessful() || response.body() == null) {
            // For example, a 404, or a 200 with no body, becomes an HttpException carrying that
            // response.
            throw new HttpException(response);
        }
        return response.body();
    }
}
