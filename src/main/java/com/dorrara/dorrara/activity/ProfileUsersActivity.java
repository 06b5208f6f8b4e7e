/*
 * Paged list of users who follow, or are followed by, a given user. The intent's "type" picks
 * followers (1) or following (2), and "id" names the user. UserAdapter is given this activity as
 * its page loader, so its page requests, including those from endless scrolling, come back to
 * loadPage, which sends the matching follower or following API call. An empty result hides the
 * list and shows a tip. The first downward scroll is reported once per screen.
 */
package com.dorrara.dorrara.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.core.router.Router;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.listener.EmptyListener;
import com.dorrara.dorrara.common.listener.ItemClickListener;
import com.dorrara.dorrara.common.listener.LoadListener;
import com.dorrara.dorrara.profile.UserAdapter;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.view.listener.EndlessScrollListener;

import java.lang.ref.WeakReference;

public class ProfileUsersActivity extends BaseActivity implements UserAdapter.PageLoader {

    @BindView(R.id.userList)
    RecyclerView userListView;
    @BindView(R.id.topBarTitle)
    TextView topBarTitle;
    @BindView(R.id.noResultTip)
    TextView noResultTip;

    private UserAdapter adapter;
    private RxUsersAPI usersApi;
    /**
     * 1 = followers, 2 = following; any other value closes the screen and makes loadPage a no-op.
     */
    private int type = 0;
    private int userId = 0;
    /**
     * Ensures the scroll analytics event fires at most once per activity instance.
     */
    private boolean hasScrolled = false;

    @Override
    protected void initViews() {
        DataBindingUtil.setContentView(this, R.layout.activity_users);
        ButterKnife.bind(this);

        initTopBar();

        usersApi = RetrofitServiceFactory.create(RxUsersAPI.class);
    }

    /**
     * Uses topBarTitle, so it must run after the views are bound. Missing extras default to 0,
     * which leads to finish().
     */
    private void parseIntentArgs() {
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getIntExtra("id", 0);

        if (type == 1) {
            topBarTitle.setText(R.string.followers);
        }
        else if (type == 2) {
            topBarTitle.setText(R.string.following);
        }
        else {
            // finish() does not stop onCreate, so setupList still runs for an unknown type;
            // loadPage then ignores its requests.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseIntentArgs();
        setupList();
    }

    private void setupList() {
        adapter = new UserAdapter(new WeakReference<>(this), this);
        adapter.setOnItemClickListener(new ItemClickListener<User>() {
            @Override
            public void onItemClick(String tag, int position, User item) {
                // The adapter hands over the tapped user's id (getUserId) in place of a position.
                openProfile(position);
            }
        });
        // An empty listener is set, so no load-state callbacks are acted on here.
        adapter.setLoadListener(new LoadListener() {
        });
        adapter.setOnEmptyListener(new EmptyListener() {
            @Override
            public void onEmpty() {
                noResultTip.setVisibility(View.VISIBLE);
                userListView.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userListView.setLayoutManager(layoutManager);
        userListView.setAdapter(adapter);
        userListView.setHasFixedSize(true);
        userListView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // adapter is null after onDestroy, which guards against scroll callbacks that
                // arrive late.
                if (adapter != null) {
                    adapter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling (dy > 0) counts, and the first such event is the only
                // one tracked.
                if (!hasScrolled && dy > 0) {
                    hasScrolled = true;
                    switch (type) {
                        case 1:
                            AnalyticsTracker.getInstance().trackFollowersScroll(userId);
                            break;
                        case 2:
                            AnalyticsTracker.getInstance().trackFollowingScroll(userId);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The parameter is a user id, as supplied by the item click listener, not a list position.
     */
    private void openProfile(int userId) {
        Router.getInstance()
                .setSource(getPageTag())
                .setId(userId)
                .setTarget(ProfileActivity.class)
                .go(this);
    }

    /**
     * Page callback for the adapter: it sends the request on the io scheduler and delivers the
     * result on the main thread to the observer the adapter supplies. Both follower and following
     * calls use the same userId, page and size.
     */
    @Override
    public void loadPage(int page, int size, ApiObserver getItemObserver) {
        switch (type) {
            case 1:
                usersApi.getFollowers(userId, page, size)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(getItemObserver);
                break;

            case 2:
                usersApi.getFollowing(userId, page, size)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(getItemObserver);
                break;

            default:
                break;
        }
    }

    @Override
    public void onProfileClick(View view) {
        super.onProfileClick(view);

        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // userId is overwritten with the signed-in user's id, and page 1 of size 10 is requested
        // for the current type with a plain ApiObserver before the screen closes.
        userId = SessionManager.getUserId();
        if (userId != 0) {
            loadFirstPage();
        }

        finish();
        super.onBackPressed();

    }

    /**
     * Requests the first 10 entries with a fresh ApiObserver rather than one from the adapter.
     */
    public void loadFirstPage() {
        loadPage(1, 10, new ApiObserver());
    }
}
