/*
 * Drives one profile page. fetch requests the profile, caches it in ProfileManager and hands it to
 * the view, while the tap handlers turn numeric tags into calls on the action listener. The view
 * and the action listener are the single object given to the constructor. detach drops both
 * references and clears the disposables that every request is subscribed with, so later callbacks
 * find nulls and return. userId holds the profile being shown; the load methods replace it, and
 * responses for an earlier id are ignored.
 */
package com.dorrara.dorrara.profile.presenter;

import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.mvp.view.ProfileView;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The profile page of one user: loads the profile (GET v3/users/{id}/) into ProfileManager, picks
 * the tab to show, and turns the page's taps into the screen's actions. On someone else's profile
 * the edit button follows or unfollows them.
 */
public class ProfilePresenter {

    /**
     * Action tags for handleAction. The two follow-list tags are passed on unchanged to
     * openFollowList.
     */
    public static final int ACTION_SETTINGS = 6;
    public static final int ACTION_WEBSITE = 7;
    public static final int ACTION_FOLLOWERS = 17;
    public static final int ACTION_FOLLOWING = 18;

    private int userId;
    private final RxUsersAPI api;
    private ProfileView view;
    private ProfileContract.ActionListener actions;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The bound on V makes the caller pass one object that is both the view and the action
     * listener, and that object is stored in both fields.
     */
    public <V extends ProfileView & ProfileContract.ActionListener> ProfilePresenter(int userId, RxUsersAPI api, V view) {
        this.userId = userId;
        this.api = api;
        this.view = view;
        this.actions = view;
    }

    private boolean isMe() {
        // A zero id never counts as the signed-in user, even when the session also reports 0.
        return userId != 0 && userId == SessionManager.getUserId();
    }

    /**
     * Loads the profile with the loading view up.
     */
    public void loadProfile(LoginResponse token, int userId) {
        this.userId = userId;
        if (view != null) {
            view.showLoading();
        }
        fetch();
    }

    /**
     * Loads the profile again in place (after an edit or a follow).
     */
    public void reloadProfile(int userId) {
        this.userId = userId;
        fetch();
    }

    private void fetch() {
        // Captures the requested id so onNext can drop the response if loadProfile or
        // reloadProfile has switched to another user before it arrives.
        final int requested = userId;
        ApiSubscriber.subscribe(api.getUsersProfile(String.valueOf(requested)), disposables, new ApiSubscriber<Response<User>>() {
            @Override
            public void onNext(Response<User> response) {
                if (view == null || requested != userId) {
                    return;
                }
                User user = response.body();
                view.hideLoading();
                if (!response.isSuccessful() || user == null) {
                    view.showError();
                    return;
                }
                // Forces the cached profile's id to the requested one, so ProfileManager files it
                // under the key that later lookups use, such as getUser(userId) in onEditClicked.
                if (user.getUserId() != requested) {
                    user.id = requested;
                }
                ProfileManager.getInstance().saveUser(user);
                // Falls back to the short name when the full name is null or empty.
                view.setUserName(user.getFullName() == null || user.getFullName().isEmpty()
                        ? user.getName() : user.getFullName());
                // isMe reads the current userId, which equals requested here because stale
                // responses have already returned above.
                if (isMe()) {
                    view.showProfile(user);
                } else {
                    view.onProfileRefreshed(user);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.hideLoading();
                    view.showError();
                }
            }
        });
    }

    /**
     * Shows tab 1 (published), 4 (cookbooks) or 5 (liked).
     */
    public void selectTab(int tab) {
        if (actions == null) {
            return;
        }
        if (tab == 1) {
            actions.showPublishedTab();
        } else if (tab == 4) {
            actions.showCookbookTab();
        } else if (tab == 5) {
            actions.showLikeTab();
        }
    }

    /**
     * 6 settings, 7 the website (arg: its url), 17 followers and 18 following (arg: the user id).
     */
    public void handleAction(int action, Object arg) {
        if (actions == null) {
            return;
        }
        switch (action) {
            case ACTION_SETTINGS:
                actions.openSettings(userId);
                break;
            case ACTION_WEBSITE:
                // A null or blank url is ignored. Any other url is passed on trimmed, so
                // surrounding spaces are removed before it is opened.
                if (arg != null && !arg.toString().trim().isEmpty()) {
                    actions.openWebsite(arg.toString().trim());
                }
                break;
            case ACTION_FOLLOWERS:
            case ACTION_FOLLOWING:
                // An Integer arg names the user whose list to open; any other arg, null included,
                // falls back to this profile's user.
                actions.openFollowList(action, arg instanceof Integer ? (Integer) arg : userId);
                break;
            default:
                break;
        }
    }

    /**
     * The edit button: your own profile opens the editor; someone else's follows them, or
     * unfollows them when you already do.
     */
    public void onEditClicked(LoginResponse token, int userId) {
        if (actions == null) {
            return;
        }
        // Compares the id passed in, not the presenter's field, with the signed-in user.
        if (userId == SessionManager.getUserId()) {
            actions.openProfileEdit(userId);
            return;
        }
        User user = ProfileManager.getInstance().getUser(userId);
        // The follow state comes from the cached profile. A user who is not cached yet counts as
        // not followed, so the tap sends a follow request.
        final boolean following = user != null && user.isFollowing();
        RxUserAPI userApi = RetrofitServiceFactory.create(RxUserAPI.class);
        Observable<Response<ResponseBody>> request = following
                ? userApi.deleteFollow(String.valueOf(userId)) : userApi.following(String.valueOf(userId));
        ApiSubscriber.subscribe(request, disposables, new ApiSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                if (actions == null) {
                    return;
                }
                // A non-2xx reply shows an error and leaves the count alone. A success moves the
                // count by one in the direction captured before the request was sent.
                if (!response.isSuccessful()) {
                    view.showError();
                } else if (following) {
                    actions.decreaseFollowerCount();
                } else {
                    actions.increaseFollowerCount();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    /**
     * A tap in a tab's list: 10-13 open the content, 15 a cookbook of this profile's user, 16
     * creates a cookbook.
     */
    public void onItemClicked(int type, int id, String name, String url) {
        if (actions == null) {
            return;
        }
        // Types 10 to 13 are the same kinds ProfileRecipesFragment broadcasts. Any other type
        // besides 15 and 16 is ignored.
        if (type >= 10 && type <= 13) {
            actions.openContent(type, id, url);
        } else if (type == 15) {
            // The cookbook belongs to the profile being shown, so its owner is this presenter's
            // userId, and the type passed is always 0.
            actions.openCookbook(userId, id, 0, name);
        } else if (type == 16) {
            // Passes cookbook id 0 for the create case.
            actions.openCookbookEdit(0);
        }
    }

    public void detach() {
        view = null;
        actions = null;
        // clear, unlike dispose, leaves the container usable for later subscriptions.
        disposables.clear();
    }
}
