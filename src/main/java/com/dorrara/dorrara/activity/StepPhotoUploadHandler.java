package com.dorrara.dorrara.activity;

import com.dorrara.dorrara.json.JsonHelper;
import com.dorrara.dorrara.model.RecipeStep;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * A step's photo is on the server ({"data":{"url":..}}): the step keeps its URL in place of the
 * local file and the upload goes on.
 */
class StepPhotoUploadHandler extends TextHttpResponseHandler {

    private final RecipeUploadActivity activity;
    private final RecipeStep step;
    private final boolean isSave;

    /**
     * step is the step whose photo this request carries; each photo gets its own handler.
     */
    StepPhotoUploadHandler(RecipeUploadActivity activity, RecipeStep step, boolean isSave) {
        this.activity = activity;
        this.step = step;
        this.isSave = isSave;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // Only this step changes; the recipe's cover is left as it is.
        step.setUploadedPhoto(new JsonHelper(body).getDataObject().optString("url"));
        // isSave goes back unchanged, so the editor carries on with the same save or publish.
        activity.onPhotoUploaded(isSave);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        activity.onUploadFailed();
    }
}
