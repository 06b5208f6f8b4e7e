package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.model.Recipe;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The recipe's cover photo is on the server ({"data":{"url":..}}): the recipe keeps its URL in
 * place of the local file and the upload goes on.
 */
class RecipePhotoUploadHandler extends TextHttpResponseHandler {

    private final RecipeUploadActivity activity;
    private final boolean isSave;

    RecipePhotoUploadHandler(RecipeUploadActivity activity, boolean isSave) {
        this.activity = activity;
        this.isSave = isSave;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // The recipe comes from the editor's static getter, not from this handler.
        Recipe recipe = RecipeUploadActivity.getRecipe();
        recipe.getDetails().setPhotoUrl(new JsonHelper(body).getDataObject().optString("url"));
        // The URL is stored before the file is cleared, so the cover always has either the file or
        // the URL.
        recipe.setPhotoFile(null);
        // isSave goes back unchanged, so the editor carries on with the same save or publish.
        activity.onPhotoUploaded(isSave);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.onUploadFailed();
    }
}
