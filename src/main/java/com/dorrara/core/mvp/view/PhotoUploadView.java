package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.recipe.UserPhoto;

/**
 * A screen uploading a photo of a cooked recipe: told when the upload starts, the photo the server
 * made of it, and when the upload ended either way.
 */
public interface PhotoUploadView {

    void showLoading();

    /**
     * Told on success and failure alike, so the loading can end.
     */
    void onUploadFinished();

    void onPhotoUploaded(UserPhoto photo);
}
