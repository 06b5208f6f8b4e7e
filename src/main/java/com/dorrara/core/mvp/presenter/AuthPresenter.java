/*
 * Every grant goes through request, which turns the answer into onLoginSuccess or onLoginError on
 * the view while a view is still attached. login(String) chooses between grants by the stored
 * refresh token, and the client id and secret come from ApiClient. release detaches the view
 * before cancelling, so no late answer reaches it.
 */
package com.dorrara.core.mvp.presenter;

import android.content.Context;
import android.util.Base64;

import com.dorrara.core.AppState;
import com.dorrara.core.R;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.mvp.view.SessionView;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Logs in at o/token/: with the saved credentials, or with the stored refresh token (a partner's
 * anonymous token when none is stored), and tells the view.
 */
public class AuthPresenter {

    private final RxUserAPI api;
    private SessionView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AuthPresenter(RxUserAPI api, SessionView view) {
        this.api = api;
        this.view = view;
    }

    /**
     * Password grant with the credentials of the last login.
     */
    public void login() {
        Context context = AppState.getInstance().context;
        // Grant type "password", sent with the partner id from the app's resources.
        request(api.login(UserSession.getUsername(), UserSession.getPassword(), context.getString(R.string.partnerid), "password"));
    }

    /**
     * Refresh-token grant; without a refresh token, the partner's anonymous token.
     */
    public void login(String partner) {
        String refreshToken = UserSession.getToken().refresh_token;
        ApiClient client = ApiClient.getInstance();
        // A null or an empty refresh token both fall through to the client_credentials grant.
        if (refreshToken != null && !refreshToken.isEmpty()) {
            request(api.loginWithRefreshToken("refresh_token", refreshToken, client.getClientId(), client.getClientSecret()));
        } else {
            request(api.loginWithoutUser(basicAuthorization(client), "client_credentials", partner));
        }
    }

    /**
     * Example: id abc and secret xyz give "Basic YWJjOnh5eg=="; NO_WRAP keeps out the line break
     * that Base64's default flags would add to the header.
     */
    static String basicAuthorization(ApiClient client) {
        String pair = client.getClientId() + ":" + client.getClientSecret();
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    private void request(Observable<LoginResponse> call) {
        ApiSubscriber.subscribe(call, disposables, new ApiSubscriber<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
                if (view != null) {
                    view.onLoginSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // The view gets an empty LoginResponse rather than the error, so it cannot
                    // tell one cause of failure from another.
                    view.onLoginError(new LoginResponse());
                }
            }
        });
    }

    public void release() {
        view = null;
        disposables.clear();
    }
}
