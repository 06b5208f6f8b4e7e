/*
 * Fetches the onboarding check once, tells the view whether the user is new, and then tells it
 * that its pages are loaded. There is no detach, and the view is final, so it is held for as long
 * as the request runs.
 */
package com.dorrara.core.mvp.presenter;

import com.dorrara.core.mvp.view.OnBoardingView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxOnBoardingAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Asks the server whether the user is new (onboarding still to do); the answer is
 * {"new_user": true|false}.
 */
public class OnBoardingPresenter {

    private final RxOnBoardingAPI api;
    private final OnBoardingView view;

    public OnBoardingPresenter(RxOnBoardingAPI api, OnBoardingView view) {
        this.api = api;
        this.view = view;
    }

    public void load() {
        api.getOnBoardingCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // An unsuccessful or bodiless answer skips setNewUser but still calls
                        // onPagesLoaded, so the view keeps whatever new-user state it had.
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                // A missing new_user key counts as a new user, because optBoolean
                                // falls back to true. The body is read only once, here.
                                view.setNewUser(new JSONObject(response.body().string()).optBoolean("new_user", true));
                            } catch (IOException | JSONException e) {
                                // A body that can't be read or isn't JSON goes to onError and
                                // returns early, so onPagesLoaded is not called in that case.
                                onError(e);
                                return;
                            }
                        }
                        view.onPagesLoaded();
                    }
                });
    }
}
