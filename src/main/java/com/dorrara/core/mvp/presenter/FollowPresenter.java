/*
 * Follows or unfollows a user through one shared send path and reports the outcome to a
 * FollowCallback. Both requests use the same kind of subscriber, so the callback hears
 * onFollowSucceeded or onFollowFailed without being told which request answered. detach nulls the
 * callback and clears the disposables, so later answers are ignored.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.mvp.view.FollowCallback;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.ResponseSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Follows (PUT v3/user/following/{id}/) or unfollows (DELETE) a user for the signed-in user.
 */
public class FollowPresenter {

    private final RxUserAPI api;
    private FollowCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public FollowPresenter(RxUserAPI api, FollowCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    public void follow(String userId) {
        send(api.following(userId));
    }

    public void unfollow(String userId) {
        send(api.deleteFollow(userId));
    }

    /**
     * Both follow and unfollow land here. A caller that sends both must track which one answered,
     * because the callback carries no user id.
     */
    private void send(Observable<Response<ResponseBody>> request) {
        ApiSubscriber.subscribe(request, disposables, new ResponseSubscriber() {
            @Override
            protected void onSuccess(Response<ResponseBody> response) {
                if (callback != null) {
                    callback.onFollowSucceeded();
                }
            }

            @Override
            protected void onFailure(Response<ResponseBody> response) {
                if (callback != null) {
                    callback.onFollowFailed();
                }
            }
        });
    }

    public void detach() {
        callback = null;
        disposables.clear();
    }
}
