package com.dorrara.core.mvp.presenter;

import com.dorrara.core.bean.notification.Newsfeed;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.view.ProfileEventListener;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Loads what belongs to the signed-in user: their account (GET v3/user/, which keeps the session's
 * user id current) and a page of their newsfeed (for the unread badge). The listener may be null.
 */
public class UserProfileLoader {

    private final RxUserAPI api;
    private final ProfileEventListener listener;

    public UserProfileLoader(RxUserAPI api, ProfileEventListener listener) {
        this.api = api;
        this.listener = listener;
    }

    /**
     * Reloads the signed-in user's account; the listener hears onRefreshDone when it is in.
     */
    public void load() {
        api.getUserDetail(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onNext(User user) {
                        // The id is taken only when positive and the session is still signed in,
                        // so an answer arriving after sign-out does not set it.
                        if (user.getUserId() > 0 && UserSession.isLoggedIn()) {
                            UserSession.setUserId(user.getUserId());
                        }
                        // Told even when the user id was not taken.
                        if (listener != null) {
                            listener.onRefreshDone();
                        }
                    }
                });
    }

    /**
     * One page of the signed-in user's newsfeed, told to the listener.
     */
    public void load(int page, int size) {
        // Signed out: no request, and the listener hears nothing.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // Sent as the query parameters page and page_size.
        Map<String, Object> query = new HashMap<>();
        query.put("page", page);
        query.put("page_size", size);
        api.getNewsfeeds(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<ListResponse<Newsfeed>>>() {
                    @Override
                    public void onNext(Response<ListResponse<Newsfeed>> response) {
                        // A refused answer or an empty body is not told to the listener.
                        if (listener != null && response.isSuccessful() && response.body() != null) {
                            listener.onNewsfeedsLoaded(response.body().results);
                        }
                    }
                });
    }
}
