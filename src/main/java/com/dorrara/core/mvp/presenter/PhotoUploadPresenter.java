/*
 * Uploads one cooked-recipe photo for the recipe fixed at construction and drives the view's
 * loading state around it. showLoading comes first. On success the view gets onPhotoUploaded and
 * then onUploadFinished; on error it gets only onUploadFinished. detach nulls the view and clears
 * the disposables, so a late answer is dropped.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.mvp.view.PhotoUploadView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxRecipeAPI;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Uploads the photo of a cooked recipe (multipart partnerid and image to v3/recipes/{id}/cooked/).
 */
public class PhotoUploadPresenter {

    private final int recipeId;
    private final RxRecipeAPI api;
    private PhotoUploadView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PhotoUploadPresenter(int recipeId, RxRecipeAPI api, PhotoUploadView view) {
        this.recipeId = recipeId;
        this.api = api;
        this.view = view;
    }

    /**
     * The view hears the server's photo on success, and onUploadFinished either way.
     */
    public void uploadPhoto(String partnerId, File photo) {
        // Loading is shown before the request starts, so every path that reaches an attached view
        // must end with onUploadFinished.
        if (view != null) {
            view.showLoading();
        }
        ApiSubscriber.subscribe(api.uploadRecipeCooked(recipeId, UserPhotoPresenter.photoParts(partnerId, photo)), disposables, new ApiSubscriber<UserPhoto>() {
            @Override
            public void onNext(UserPhoto uploaded) {
                if (view != null) {
                    view.onPhotoUploaded(uploaded);
                    view.onUploadFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // No photo comes back on failure; the view only learns that uploading stopped.
                    view.onUploadFinished();
                }
            }
        });
    }

    public void detach() {
        view = null;
        disposables.clear();
    }
}
