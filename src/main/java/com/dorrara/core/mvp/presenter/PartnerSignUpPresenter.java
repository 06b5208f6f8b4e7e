package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.mvp.view.UserResultListener;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Signs in without an account: the partner's anonymous token from o/token/ (client_credentials,
 * the app's client in a Basic Authorization header).
 */
public class PartnerSignUpPresenter {

    private final RxUserAPI api;
    private final UserResultListener listener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PartnerSignUpPresenter(RxUserAPI api, UserResultListener listener) {
        this.api = api;
        this.listener = listener;
    }

    public void signUpWithPartner(String partner) {
        // The partner rides along with the client_credentials grant, so the token issued is tied
        // to that partner.
        ApiSubscriber.subscribe(api.loginWithoutUser(AuthPresenter.basicAuthorization(ApiClient.getInstance()), "client_credentials", partner), disposables, new ApiSubscriber<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
                listener.onAuthSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure hands over an empty LoginResponse rather than null, so the listener
                // always gets an object.
                listener.onAuthFailure(new LoginResponse());
            }
        });
    }

    /**
     * Drops the requests under way; their answers are not delivered.
     */
    public void cancelRequests() {
        // clear() keeps the composite usable, so signUpWithPartner can be called again afterwards.
        disposables.clear();
    }
}
