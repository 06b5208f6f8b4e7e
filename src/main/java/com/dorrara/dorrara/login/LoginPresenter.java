package com.dorrara.dorrara.login;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.network.ApiClient;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.LandingActivity;
import com.dorrara.dorrara.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Logs a user in at o/token/, with e-mail and password or with a Facebook or Google account,
 * keeps the session (UserSession) and loads the user. An account the server does not know yet
 * is created only after the user accepted the privacy policy (refreshLoginState). The statics
 * answer whether a user (not a guest) is logged in.
 */
public class LoginPresenter {

    /**
     * Only TYPE_GOOGLE is compared in this class; any other type is sent to the server as a
     * Facebook login.
     */
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_GOOGLE = 3;

    /**
     * The screen a login reports to; a screen overrides the callbacks it cares about.
     */
    public interface LoginView {

        default void onLoginSuccess(User user) {
        }

        /**
         * The server does not know this Facebook or Google account; it can be created once the
         * user accepted the privacy policy.
         */
        default void onNeedRegister() {
        }

        /**
         * The login was refused (the server's response) or did not get an answer (null).
         */
        default void onLoginFailure(Response response) {
        }

        /**
         * The login that follows a registration went through.
         */
        default void onSignupSuccess(User user) {
        }

        default void onSignupFailure(Response response) {
        }
    }

    private final LoginView view;
    private final RxUserAPI api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last Facebook or Google login, sent again by refreshLoginState.
     */
    private String[] pendingThirdParty;
    private int pendingType;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.api = RetrofitServiceFactory.create(RxUserAPI.class);
    }

    /**
     * Password login. registerToken is the token of the registration this login completes (then
     * the view hears onSignupSuccess/onSignupFailure), or null for a plain login. With
     * askToRegister an unknown account goes to onNeedRegister.
     */
    public void login(final String email, final String password, boolean askToRegister, int type, String registerToken) {
        // A registration token only selects the signup pair of callbacks; it is not sent with the
        // login.
        final boolean signup = registerToken != null;
        Observable<LoginResponse> call = api.login(email, password, partner(), "password");
        request(call, email, password, askToRegister, signup);
    }

    /**
     * Facebook (type 2) or Google (type 3) login with the account's id ("fb$..", "gp$..") and the
     * token the sign-in service gave. With askToRegister an account the server does not know goes
     * to onNeedRegister; refreshLoginState then creates it.
     */
    public void loginWithThirdParty(String uid, String email, String token, boolean askToRegister, int type,
                                    String avatarUrl, String name) {
        // The attempt stays stored until a user loads (onNext clears it), so a refused or
        // unanswered login can still be resent by refreshLoginState.
        pendingThirdParty = new String[]{uid, email, token, avatarUrl, name};
        pendingType = type;
        sendThirdParty(askToRegister, false);
    }

    /**
     * After the privacy policy was accepted: sends the pending Facebook or Google login again,
     * creating its account. Without one, reports the session's user when one is logged in.
     */
    public void refreshLoginState() {
        if (pendingThirdParty != null) {
            // register is "1" here and askToRegister false, so a second 404 reaches onLoginFailure
            // instead of asking to register again.
            sendThirdParty(false, true);
            return;
        }
        // With nothing pending and no user logged in, the view hears onLoginFailure(null), the
        // same as when no answer came.
        if (!isUserLoggedIn()) {
            view.onLoginFailure(null);
            return;
        }
        loadUser(false);
    }

    private void sendThirdParty(boolean askToRegister, boolean register) {
        String[] p = pendingThirdParty;
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("grant_type", "third_party"));
        parts.add(MultipartBody.Part.createFormData("backend", pendingType == TYPE_GOOGLE ? "google" : "facebook"));
        parts.add(MultipartBody.Part.createFormData("uid", p[0]));
        // Null optional fields go as empty strings, so every form field is always present.
        parts.add(MultipartBody.Part.createFormData("email", nonNull(p[1])));
        parts.add(MultipartBody.Part.createFormData("token", nonNull(p[2])));
        parts.add(MultipartBody.Part.createFormData("avatar", nonNull(p[3])));
        parts.add(MultipartBody.Part.createFormData("name", nonNull(p[4])));
        parts.add(MultipartBody.Part.createFormData("partner", partner()));
        parts.add(MultipartBody.Part.createFormData("register", register ? "1" : "0"));
        // The session's credentials for a third-party login are the uid with an empty password.
        request(api.login(basicAuthorization(), parts), p[0], "", askToRegister, false);
    }

    private void request(Observable<LoginResponse> call, final String username, final String password,
                         final boolean askToRegister, final boolean signup) {
        call.flatMap(new Function<LoginResponse, Observable<User>>() {
            @Override
            public Observable<User> apply(LoginResponse response) {
                // The tokens are saved before the user detail is requested, and that request
                // starts only after the login answer arrives.
                UserSession.saveLogin(response);
                UserSession.saveCredentials(username, password);
                return api.getUserDetail(partner());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSubscriber(askToRegister, signup));
    }

    private void loadUser(boolean signup) {
        api.getUserDetail(partner())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSubscriber(false, signup));
    }

    public void release() {
        // clear disposes running requests, so no callback reaches the view afterwards. Unlike
        // dispose, it leaves the container usable, so later logins are still tracked.
        disposables.clear();
    }

    private class UserSubscriber extends ApiSubscriber<User> {

        private final boolean askToRegister;
        private final boolean signup;

        UserSubscriber(boolean askToRegister, boolean signup) {
            this.askToRegister = askToRegister;
            this.signup = signup;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Every request is tracked here so that release can cancel it.
            disposables.add(d);
        }

        @Override
        public void onNext(User user) {
            UserSession.setUserId(user.getId());
            // Cleared only on success; a failure keeps the pending third-party login for
            // refreshLoginState.
            pendingThirdParty = null;
            if (signup) {
                view.onSignupSuccess(user);
            } else {
                view.onLoginSuccess(user);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The response is null for any error that is not an HTTP error, such as no connection.
            Response<?> response = e instanceof HttpException ? ((HttpException) e).response() : null;
            // A 404 means the server does not know the account. Only callers that pass
            // askToRegister see onNeedRegister; for the others it is an ordinary failure.
            if (askToRegister && response != null && response.code() == 404) {
                view.onNeedRegister();
            } else if (signup) {
                view.onSignupFailure(response);
            } else {
                view.onLoginFailure(response);
            }
        }
    }

    private static String partner() {
        return ResourceUtils.getString(R.string.partnerid);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String basicAuthorization() {
        ApiClient client = ApiClient.getInstance();
        String pair = client.getClientId() + ":" + client.getClientSecret();
        // This is HTTP Basic: "id:secret" in Base64 on one line (NO_WRAP, since a line break would
        // break the header). For id "a" and secret "b" the result is "Basic YTpi".
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A user, not a guest, is logged in: the session has a token and the credentials of a login.
     */
    private static boolean isUserLoggedIn() {
        // A guest session can hold a token too, so the token alone does not mean a user is logged
        // in.
        return !UserSession.getToken().getToken().isEmpty() && !UserSession.isAnonymous();
    }

    /**
     * True when a user is logged in; otherwise opens the landing screen to log in or sign up.
     */
    public static boolean checkLogin(Context context) {
        if (isUserLoggedIn()) {
            return true;
        }
        context.startActivity(new Intent(context, LandingActivity.class));
        return false;
    }

    public static boolean ensureLoggedIn(Context context) {
        // Behaves exactly like checkLogin, including opening the landing screen.
        return checkLogin(context);
    }

    public static int getUserId() {
        return UserSession.getUserId();
    }

    /**
     * Forgets the session's tokens (the credentials stay) and the REST client, so the next login
     * goes to the server the debug settings now pick.
     */
    public static void reset() {
        // An empty LoginResponse overwrites the saved tokens, so isUserLoggedIn turns false.
        UserSession.saveLogin(new LoginResponse());
        ApiClient.reset();
    }
}
