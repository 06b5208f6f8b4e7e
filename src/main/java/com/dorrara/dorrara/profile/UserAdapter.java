/*
 * A paging list adapter of users, where each row shows a picture, name, recipe count and a follow
 * button. Pages come from the injected PageLoader, and onPageReceived appends them to the
 * inherited items list. Follow taps are optimistic: the button flips at once and the request is
 * sent. On success, followStates records the new state, the current user's stored following count
 * is adjusted and an UpdateProfileEvent is posted. On error the button is put back. The button's
 * tag carries the user id, so a late response only redraws a button still showing that user.
 */
package com.dorrara.dorrara.profile;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.PagingAdapter;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserAdapter extends PagingAdapter<User> {
    /**
     * Held weakly, and read by the follow click handlers. Taps do nothing once the activity is
     * gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Follow state changed in this adapter, keyed by user id. It wins over User.isFollowing() when
     * binding, because the items keep the state the server first returned.
     */
    private HashMap<Integer, Boolean> followStates;
    /**
     * Last requested page number, used by onPageReceived to recognise an empty first page.
     */
    private int currentPage;
    private PageLoader pageLoader;

    public UserAdapter(WeakReference<Activity> activityRef, PageLoader pageLoader) {
        this.activityRef = activityRef;
        followStates = new HashMap<>();
        this.pageLoader = pageLoader;
        init();
    }

    @Override
    public void loadPage(int currentPage, int pageSize, ApiObserver observer) {
        // Recorded before delegating, so the matching onPageReceived knows which page it got.
        this.currentPage = currentPage;

        pageLoader.loadPage(currentPage, pageSize, observer);
    }

    @Override
    public void onPageReceived(List<User> receivedData) {

        // A null page is handled as an empty one.
        if (receivedData == null) {
            receivedData = new ArrayList<>();
        }

        Logger.d((Object) ("[UserAdapter.class][onPageReceived(List<User> listData] [listData.size : " + receivedData.size() + "]"));

        // An empty first page shows the empty view instead of appending. For example, page 1 with
        // 0 users calls showEmpty, while page 3 with 0 users only appends nothing. Without an
        // emptyView, an empty first page just falls through to addAll.
        if (currentPage == 1 && receivedData.size() == 0 && emptyView != null) {
            emptyView.showEmpty();
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(receivedData);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_users, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        final User user = items.get(i);
        UserHolder holder = (UserHolder) h;
        bindUser(holder, user);
    }

    /**
     * Both the picture and the whole row report the same click to the listener, if one is set.
     */
    private void bindUser(UserHolder holder, final User user) {
        holder.userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(null, user.getUserId(), user);
                }
            }
        });

        String url = user.getUserPicUrl();
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, holder.userProfile);
        } else {
            // A reused row drops the previous user's picture.
            holder.userProfile.setImageDrawable(null);
            holder.userProfile.setBackgroundResource(R.drawable.default_profile);
        }

        ViewUtils.setText(holder.userName, user.getUserName());

        boolean followed;
        // Example: the server said not following, then a follow succeeded here. followStates holds
        // true, so the row shows the following look although user.isFollowing() is still false.
        if (followStates.containsKey(user.getUserId())) {
            followed = followStates.get(user.getUserId());
            bindFollowButton(holder.editProfile, user.getUserId(), followed);
        } else {
            followed = user.isFollowing();
            bindFollowButton(holder.editProfile, user.getUserId(), followed);
        }

        // hide follow button if is my self
        // The current user cannot follow themselves, so the button is hidden on their own row and
        // shown on every other (rows are reused).
        holder.editProfile.setVisibility(user.getUserId() == SessionManager.getCurrentUserId() ? View.GONE : View.VISIBLE);

        String recipeSize = StringUtils.formatCount(user.getRecipeCount());
        ViewUtils.setText(holder.recipeSize, recipeSize);

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(null, user.getUserId(), user);
                }
            }
        });
    }

    /**
     * Status 2 is the follow look and status 3 the following look. The listener installed matches
     * the shown state: not followed switches to 3 and sends a follow request, followed switches to
     * 2 and sends an unfollow. Taps are ignored when the activity is gone or nobody is logged in.
     */
    private void bindFollowButton(final Button button, final int userId, boolean followed) {
        View.OnClickListener clickListener;
        if (!followed) {
            updateFollowButton(button, 2);
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = activityRef.get();
                    if (context == null || !SessionManager.isLoggedIn(context)) {
                        return;
                    }

                    updateFollowButton(button, 3);
                    requestFollow(button, true, userId);
                }
            };
        } else {
            updateFollowButton(button, 3);
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = activityRef.get();
                    if (context == null || !SessionManager.isLoggedIn(context)) {
                        return;
                    }
                    updateFollowButton(button, 2);
                    requestFollow(button, false, userId);
                }
            };

        }
        // Tag records which user the button currently shows. rebindIfSameUser compares against it
        // when a response arrives after the row was reused.
        button.setTag(userId);
        button.setOnClickListener(clickListener);
    }

    /**
     * Sends follow or unfollow for userId on the IO scheduler and handles the result on the main
     * thread. Success updates the count, followStates and the button, then posts the event. An
     * error rebinds the state the button had before the tap.
     */
    private void requestFollow(final Button button, boolean follow, final int userId) {
        String id = String.valueOf(userId);
        RxUserAPI userAPI = RetrofitServiceFactory.create(RxUserAPI.class);

        if (follow) {
            ApiObserver<Response<ResponseBody>> observer = new ApiObserver<Response<ResponseBody>>() {
                @Override
                public void onNext(Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        updateFollowingCount(true);
                        followStates.put(userId, true);
                        // Rebinding swaps both the look and the listener, so the next tap on this
                        // button sends an unfollow.
                        rebindIfSameUser(button, userId, true);
                        EventBus.getDefault().post(new UpdateProfileEvent(1));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(e, "[UserAdapter.class][requestFollow] follow failed");
                    // Restores the not-followed look and the follow listener.
                    rebindIfSameUser(button, userId, false);
                }
            };

            userAPI.following(id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ApiObserver<Response<ResponseBody>> observer = new ApiObserver<Response<ResponseBody>>() {
                @Override
                public void onNext(Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        updateFollowingCount(false);
                        followStates.put(userId, false);
                        rebindIfSameUser(button, userId, false);
                        EventBus.getDefault().post(new UpdateProfileEvent(1));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(e, "[UserAdapter.class][requestFollow] unfollow failed");
                    // Restores the followed look and the unfollow listener.
                    rebindIfSameUser(button, userId, true);
                }
            };

            userAPI.deleteFollow(id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * setTag(userId) stored a boxed Integer, hence the equals check. If the row now shows another
     * user, the button is left alone; followStates is still updated, so the row is right when
     * bound again.
     */
    private void rebindIfSameUser(Button button, int userId, boolean followed) {
        if (Integer.valueOf(userId).equals(button.getTag())) {
            bindFollowButton(button, userId, followed);
        }
    }

    /**
     * Status 2 gives the follow text with primary-coloured text on the white/blue background.
     * Status 3 gives the following text in white on blue. Any other value keeps the edit text with
     * the default colours.
     */
    private void updateFollowButton(Button button, int status) {
        String text = ResourceUtils.getString(R.string.edit);
        int textColor = ResourceUtils.getColor(R.color.colorPrimary);
        int bgResId = R.drawable.button_bg_white_blue;

        if (status == 2) {
            text = ResourceUtils.getString(R.string.follow);
        } else if (status == 3) {
            text = ResourceUtils.getString(R.string.following);
            textColor = ResourceUtils.getColor(R.color.white);
            bgResId = R.drawable.button_bg_blue;
        }

        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundResource(bgResId);
    }

    /**
     * Adds or removes one from the current user's stored following count and persists it, e.g. 5
     * becomes 6 on follow. Nothing to adjust when the current user's profile is not held (it is
     * loaded fresh when shown).
     */
    private void updateFollowingCount(boolean increase) {
        User currentUser = ProfileManager.getInstance().getUser(SessionManager.getCurrentUserId());
        if (currentUser == null) {
            return;
        }
        int followingCount = currentUser.getFollowingCount() + (increase ? 1 : -1);
        currentUser.setFollowingCount(followingCount);
        ProfileManager.getInstance().saveUser(currentUser);
        ProfileManager.getInstance().persist();
    }

    /**
     * Expects items to be non-null. Afterwards items is null, so the adapter must not be bound to
     * rows again.
     */
    public void release() {
        activityRef = null;
        items.clear();
        followStates.clear();
        items = null;
    }

    /**
     * ButterKnife.bind fills these fields from the row view; editProfile is the follow button.
     */
    public static class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.followButton)
        Button editProfile;
        @BindView(R.id.recipeSize)
        TextView recipeSize;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.userProfile)
        ImageView userProfile;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Supplies one page of users. The observer passed in is the one handed to
     * UserAdapter.loadPage.
     */
    public interface PageLoader {
        void loadPage(int currentPage, int pageSize, ApiObserver observer);
    }
}
