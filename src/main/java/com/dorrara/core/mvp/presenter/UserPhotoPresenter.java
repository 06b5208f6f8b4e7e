/*
 * Loads and changes one recipe's users' photos through RxRecipeAPI and reports each outcome to a
 * UserPhotoView. Every request is handed to ApiSubscriber.subscribe together with the shared
 * disposables. detach nulls the view and clears those disposables, which is why every callback
 * checks the view for null before touching it. The delete, like and report calls get a raw
 * Response and go through PhotoRequest, whose failure path shows the crash message.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.AppState;
import com.dorrara.core.R;
import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.mvp.view.UserPhotoView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RxRecipeAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Users' photos of a recipe (v3/recipes/{id}/photos/): pages of them, deleting one's own, liking,
 * reporting, and uploading a new one (multipart to v3/recipes/{id}/cooked/).
 */
public class UserPhotoPresenter {

    /**
     * Sent as the page size of every photo page request.
     */
    static final int PAGE_SIZE = 10;

    private final int recipeId;
    private final RxRecipeAPI api;
    private UserPhotoView view;
    /**
     * Cleared by detach, together with nulling the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public UserPhotoPresenter(int recipeId, RxRecipeAPI api, UserPhotoView view) {
        this.recipeId = recipeId;
        this.api = api;
        this.view = view;
    }

    /**
     * Page 1 without photos shows the empty tip; a page without a next link ends the list.
     */
    public void loadPhotos(final int page) {
        ApiSubscriber.subscribe(api.getAllUserPhotos(recipeId, page, PAGE_SIZE), disposables, new ApiSubscriber<ListResponse<UserPhoto>>() {
            @Override
            public void onNext(ListResponse<UserPhoto> response) {
                // After detach the view is null and the page is dropped.
                if (view == null) {
                    return;
                }
                // A missing results list becomes an empty one, so neither the view nor the isEmpty
                // check below sees null.
                if (response.results == null) {
                    response.results = new ArrayList<>();
                }
                // A next link that is null or an empty string both mean the list ends, so the view
                // stops asking for pages.
                boolean end = response.next == null || response.next.isEmpty();
                view.onPhotosLoaded(response, end);
                if (page == 1 && response.results.isEmpty()) {
                    view.showNoResultTip();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.hideLoading();
                    // A failed first page also shows the empty tip, so it looks like an empty
                    // list; a failed later page only hides the loading.
                    if (page == 1) {
                        view.showNoResultTip();
                    }
                }
            }
        });
    }

    /**
     * Deletes one's own photo (the row at position is already gone from the list).
     */
    public void deletePhoto(final int position, UserPhoto photo) {
        ApiSubscriber.subscribe(api.deleteUserPhoto(recipeId, photo.getId(), photo.type), disposables, new PhotoRequest() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (view != null) {
                    view.onPhotoDeleted(position);
                }
            }
        });
    }

    /**
     * Likes the photo, or takes the like back when it is liked; the view hears the state before.
     */
    public void toggleLike(final int position, final UserPhoto photo) {
        // Captured before the request so that onSuccess works from the state at the time of the
        // tap. For example, a liked photo with like_count 5 sends unlike, drops to 4, and the view
        // hears wasLiked true.
        final boolean wasLiked = photo.is_liked;
        Observable<Response<ResponseBody>> request = wasLiked
                ? api.unlikeUserPhoto(recipeId, photo.getId(), photo.type)
                : api.likeUserPhoto(recipeId, photo.getId(), photo.type);
        ApiSubscriber.subscribe(request, disposables, new PhotoRequest() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (view != null) {
                    // The count is only adjusted while a view is attached.
                    photo.like_count += wasLiked ? -1 : 1;
                    view.onPhotoLikeToggled(position, wasLiked);
                }
            }
        });
    }

    public void reportPhoto(final UserPhoto photo) {
        ApiSubscriber.subscribe(api.reportPhoto(recipeId, photo.getId(), photo.type), disposables, new PhotoRequest() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (view != null) {
                    view.onPhotoReported(photo, true);
                }
            }
        });
    }

    /**
     * Uploads a photo of the cooked recipe for the partner; the server's photo goes to the view.
     */
    public void uploadPhoto(String partnerId, File photo) {
        if (view != null) {
            view.showLoading();
        }
        ApiSubscriber.subscribe(api.uploadRecipeCooked(recipeId, photoParts(partnerId, photo)), disposables, new ApiSubscriber<UserPhoto>() {
            @Override
            public void onNext(UserPhoto uploaded) {
                if (view != null) {
                    view.onPhotoUploaded(uploaded);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.hideLoading();
                    // An upload failure hides the loading and shows the retry message; success
                    // leaves the rest of the flow to onPhotoUploaded.
                    view.showMessage(message(R.string.upload_fail_try_again));
                }
            }
        });
    }

    /**
     * The multipart fields of a cooked-photo upload: partnerid and the image file.
     */
    static List<MultipartBody.Part> photoParts(String partnerId, File photo) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A null partner id is still sent, as an empty partnerid field.
        parts.add(MultipartBody.Part.createFormData("partnerid", partnerId == null ? "" : partnerId));
        parts.add(MultipartBody.Part.createFormData("image", photo.getName(),
                RequestBody.create(MediaType.parse("image/*"), photo)));
        return parts;
    }

    private static String message(int id) {
        // Resolved through the app-wide context rather than the view, so it does not depend on a
        // view being attached.
        return AppState.getInstance().context.getString(id);
    }

    /** A request about one photo: a failure shows the crash message. */
    private abstract class PhotoRequest extends ResponseSubscriber {
        @Override
        protected void onFailure(Response<ResponseBody> response) {
            if (view != null) {
                view.showMessage(message(R.string.crash_message));
            }
        }
    }

    public void detach() {
        // Nulling the view first turns any callback that still arrives into a no-op.
        view = null;
        disposables.clear();
    }
}
