package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.json.JsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The server stored the recipe ({"data":{"recipeID":..}}): the recipe keeps its id, so the next
 * save updates the same one, and the editor says it is done.
 */
class RecipeUploadResponseHandler extends TextHttpResponseHandler {

    private final RecipeUploadActivity activity;
    private final boolean isSave;

    RecipeUploadResponseHandler(RecipeUploadActivity activity, boolean isSave) {
        this.activity = activity;
        this.isSave = isSave;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        int recipeId = new JsonHelper(body).getDataObject().optInt("recipeID");
        // optInt gives 0 when recipeID is missing or not a number. Only a positive id replaces the
        // recipe's id, so an earlier id is kept.
        if (recipeId > 0) {
            RecipeUploadActivity.getRecipe().setId(recipeId);
        }
        // This runs whether or not an id came back.
        activity.onSaveFinished(isSave);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.onUploadFailed();
    }
}
