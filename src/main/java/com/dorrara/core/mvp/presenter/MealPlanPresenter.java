package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.request.RecipePlanRequest;
import com.dorrara.core.mvp.view.MealPlanListener;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RxMealAPI;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Adds a recipe to a meal plan at POST /v3/meals/ ({label_id, meal_date, meal_recipes:[{recipe_id,
 * serving_size}]}) and tells the listener whether the server took it.
 */
public class MealPlanPresenter {

    /**
     * Sent as the Content-Type of the Gson body, so the server reads it as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final RxMealAPI api;
    private final MealPlanListener listener;

    public MealPlanPresenter(RxMealAPI api, MealPlanListener listener) {
        this.api = api;
        this.listener = listener;
    }

    /**
     * @param planId the plan's label (meal type) id, 0 for none
     * @param day    the plan day as the meal plan names it ("" for none)
     */
    public void addToMealPlan(int recipeId, int servings, int planId, String day) {
        // The JSON field names come from RecipePlanRequest's serialization, not from this class.
        String body = new Gson().toJson(new RecipePlanRequest(recipeId, servings, planId, day));
        // The subscription is kept nowhere and the listener is final. Nothing here cancels the
        // request, so the listener is always called when the answer comes, on the main thread.
        api.addRecipeToMeal(RequestBody.create(JSON, body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    protected void onSuccess(Response<ResponseBody> response) {
                        listener.onMealPlanAddSucceeded();
                    }

                    @Override
                    protected void onFailure(Response<ResponseBody> response) {
                        listener.onMealPlanAddFailed();
                    }
                });
    }
}
