package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.bean.response.ListResponse;

/**
 * A screen listing users' photos of a recipe: told of each page, of a photo deleted, liked or
 * unliked (wasLiked is the state before the tap), reported or uploaded, and of failures.
 */
public interface UserPhotoView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onPhotoDeleted(int position);

    /**
     * position is the row; like_count on the photo is already updated.
     */
    void onPhotoLikeToggled(int position, boolean wasLiked);

    void onPhotoReported(UserPhoto photo, boolean isFlagged);

    /**
     * isEnd is true when the answer had no next link.
     */
    void onPhotosLoaded(ListResponse<UserPhoto> response, boolean isEnd);

    void showNoResultTip();

    void onPhotoUploaded(UserPhoto photo);
}
