/*
 * Shows one user's profile: a header bound through data binding, follower and following counts, a
 * follow or edit button, and published, cookbook and like tabs that each show a fragment. The "id"
 * extra picks the user, and handleIntent builds a ProfilePresenter that loads the profile and
 * drives the screen through the view callbacks here. Tab visibility comes from tabButtons, a
 * SparseArray keyed by tab numbers 1, 4 and 5 and filled from the profile's counts;
 * selectDefaultTab then checks a radio button so the RadioGroup listener asks the presenter to
 * swap the fragment. Follow state lives on the cached User in ProfileManager, where it is flipped
 * and saved. EventBus and a local "UPDATE_ITEM_CLICKED" broadcast feed refreshes and item clicks
 * from other screens.
 */
package com.dorrara.dorrara.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.bean.notification.Newsfeed;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.mvp.presenter.UserProfileLoader;
import com.dorrara.core.mvp.view.ProfileEventListener;
import com.dorrara.core.mvp.view.ProfileView;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.router.Router;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.core.network.api.rx.RxUsersAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.activity.base.BaseActivity;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.layoutbindings.ProfileBinding;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.profile.presenter.ProfileContract;
import com.dorrara.dorrara.profile.presenter.ProfilePresenter;
import com.dorrara.dorrara.profile.fragment.CookbookFragment;
import com.dorrara.dorrara.profile.fragment.LikeFragment;
import com.dorrara.dorrara.profile.fragment.PublishedFragment;
import com.dorrara.dorrara.recipe.BaseFragment;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;
import com.dorrara.dorrara.view.ObserveScrollView;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends BaseActivity implements ProfileView, ProfileEventListener, ProfileContract.ActionListener {
    /**
     * Data-binding handle for the layout; updateHeader pushes the loaded User into it with
     * setUser.
     */
    ProfileBinding binding;

    @BindView(R.id.pb_profile_loading)
    View loadingView;
    @BindView(R.id.previewScrollView)
    ObserveScrollView headerContainer;

    @BindView(R.id.iv_profile_notification)
    View ivProfileNotification;
    @BindView(R.id.iv_profile_notification_badge)
    View ivProfileNotificationBadge;
    @BindView(R.id.userName)
    TextView tvTitleUserName;

    @BindView(R.id.rb_profile_tag_recipe)
    RadioButton rbRecipe;
    @BindView(R.id.rb_profile_tag_publish)
    RadioButton rbPublish;
    @BindView(R.id.rb_profile_tag_cookbook)
    RadioButton rbCookbook;
    @BindView(R.id.rb_profile_tag_bundle)
    RadioButton rbBundle;
    @BindView(R.id.rg_profile_tags)
    RadioGroup rgProfileTags;
    @BindView(R.id.setting)
    View settingButton;
    @BindView(R.id.rl_bottom_bar)
    View rlBottomBar;
    @BindView(R.id.tv_profile_personalization)
    View tvPersonalization;
    // 编辑
    @BindView(R.id.tv_profile_edit_profile)
    TextView tvEditProfile;

    @BindView(R.id.rb_profile_tag_like)
    RadioButton rbLike;

    @BindView(R.id.tv_profile_follower_count)
    View followerCount;
    @BindView(R.id.tv_profile_following_count)
    View followingCount;

    CookbookFragment cookbookFragment;
    PublishedFragment publishedFragment;
    LikeFragment likeFragment;

    /**
     * Last tab number chosen through the RadioGroup (1, 4 or 5), or -1 before any choice;
     * selectDefaultTab prefers it and openCookbook only acts while it is 4.
     */
    private int selectedTab = -1;
    /**
     * Tab number to radio button for tabs that should be visible. Cookbook (4) is added once and
     * never removed, while published (1) and like (5) come and go with their counts; 5 is only the
     * starting capacity.
     */
    private SparseArray<RadioButton> tabButtons = new SparseArray<>(5);

    /**
     * Replaced on every handleIntent call, so tab and action calls always go to the presenter for
     * the current userId.
     */
    private ProfilePresenter presenter;
    private int userId;

    @Override
    protected void bindLayout() {
        // The content view must be set before ButterKnife.bind, because the bindings look up views
        // inside it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profiles);
        ButterKnife.bind(this);
        pageName = "ProfileActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCommonViews();
        AnalyticsTracker.getInstance().trackScreen(getPageName(), "view");
        setupTagListener();
        handleIntent(getIntent());
        // Forwards reaching the bottom of the outer scroll view to whichever tab fragment is
        // showing, so the fragments can load their next page.
        headerContainer.setScrollViewListener(new ObserveScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChanged(boolean isBottom) {
                Logger.d((Object) ("ProfileActivity onScrollChanged() called with: isBottom = [" + isBottom + "]"));
                // 触底加载
                if (isBottom) {
                    // The container holds only the fragment from the last showFragment replace, so
                    // this is always the active tab or null.
                    BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.rl_profile_fragment);
                    if (currentFragment == null) return;
                    // 收藏夹的处理
                    if (currentFragment instanceof CookbookFragment) {
                        ((CookbookFragment) currentFragment).onContainerScrollBottom();
                    } else if (currentFragment instanceof LikeFragment) {
                        ((LikeFragment) currentFragment).loadOnScrollBottom();
                    } else if (currentFragment instanceof PublishedFragment) {
                        ((PublishedFragment) currentFragment).loadOnScrollBottom();
                    }
                }
            }
        });
        // Passes this activity as the callback receiver for the loader; the page and size
        // arguments are fixed.
        new UserProfileLoader(RetrofitServiceFactory.create(RxUserAPI.class), this).load(1, 30);
    }

    private void setupTagListener() {
        // Maps the publish, cookbook and like buttons to tab numbers 1, 4 and 5; checking any
        // other button leaves selectedTab and the fragment unchanged. It needs handleIntent to
        // have set presenter before a check fires.
        rgProfileTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_profile_tag_publish) {
                    selectedTab = 1;
                    presenter.selectTab(1);
                } else if (checkedId == R.id.rb_profile_tag_cookbook) {
                    selectedTab = 4;
                    presenter.selectTab(4);
                } else if (checkedId == R.id.rb_profile_tag_like) {
                    selectedTab = 5;
                    presenter.selectTab(5);
                }
            }
        });
        // Caching cookbook here keeps tab 4 visible at all times and makes it the upper bound for
        // the default tab.
        tabButtons.put(4, rbCookbook);
    }

    /**
     * Without an "id" extra the page shows the signed-in user's own profile; an id of 0 (nobody
     * signed in) closes the page. Each call builds a new presenter and reloads, so onNewIntent
     * and onProfileClick reset the page for the new user.
     */
    private void handleIntent(Intent intent) {
        userId = intent.getIntExtra("id", SessionManager.getUserId());
        if (userId == 0) {
            finish();
            return;
        }
        // 判断是否是自己
        boolean isMe = userId == SessionManager.getUserId();
        settingButton.setVisibility(isMe ? View.VISIBLE : View.GONE);     // 设置
        rlBottomBar.setVisibility(isMe ? View.VISIBLE : View.GONE);
        presenter = new ProfilePresenter(userId, RetrofitServiceFactory.create(RxUsersAPI.class), this);
        presenter.loadProfile(SessionManager.getToken(), userId);
    }

    @Override
    public void showLoading() {
        headerContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        headerContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProfile(User profile) {
        refreshProfile(true, profile);
        updateHeader(profile);
        if (tvEditProfile != null) {
            tvEditProfile.setVisibility(View.VISIBLE);
            tvEditProfile.setText(ResourceUtils.getString(R.string.edit_profile));
        }
    }

    /**
     * Order matters: counts update the cache, the cache sets visibility, and selectDefaultTab
     * reads that visibility.
     */
    private void refreshProfile(boolean defaultTab, User profile) {
        updateProfileCounts(defaultTab, profile);
        updateTabs(tabButtons);
        selectDefaultTab(selectedTab, tabButtons);
    }

    public void updateProfileCounts(boolean defaultTab, User profile) {
        // A null profile leaves the cache as it was; the callers still run updateTabs and the
        // default-tab pick on the old cache.
        if (profile == null) return;
        cacheTabButton(profile.publishedCount, 1, rbPublish);
        cacheTabButton(profile.likesCount, 5, rbLike);
    }

    public void updateTabs(SparseArray<RadioButton> tabButtons) {
        updateTab(1, tabButtons);
        updateTab(4, tabButtons);
        updateTab(5, tabButtons);
    }

    /**
     * A cached tab is shown; an uncached one falls back to its fixed button and hides it. Numbers
     * other than 1, 4 and 5 have no button and do nothing.
     */
    public void updateTab(int tabType, SparseArray<RadioButton> tabButtons) {
        RadioButton button = tabButtons.get(tabType);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        } else {
            button = getTabButton(tabType);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fixed mapping from tab number to button; any other number gives null.
     */
    public RadioButton getTabButton(int tab) {
        if (tab == 1) {
            return rbPublish;
        } else if (tab == 4) {
            return rbCookbook;
        } else if (tab == 5) {
            return rbLike;
        }
        return null;
    }

    /**
     * A count above zero adds the button if it is missing, so a repeat call is a no-op; zero or a
     * negative count removes it. For example, publishedCount 3 caches tab 1, and a later count of
     * 0 drops it so updateTab hides the publish button.
     */
    public void cacheTabButton(int count, int tab, RadioButton button) {
        if (count > 0) {
            RadioButton cachedButton = tabButtons.get(tab);
            if (cachedButton == null) {
                tabButtons.put(tab, button);
            }
        } else {
            RadioButton cachedButton = tabButtons.get(tab);
            if (cachedButton != null) {
                tabButtons.delete(tab);
            }
        }
    }

    /**
     * The default is the smallest cached key up to 4. With cache {1, 4, 5} the loop gives 1; with
     * {4, 5} it gives 4. Like (5) wins only when it is the current tab, is cached and is visible.
     */
    public void selectDefaultTab(int currentTab, SparseArray<RadioButton> tabButtons) {
        // Default to the lowest cached tab key, at most the cookbook tab
        int defaultTabIndex = 4;
        for (int i = 0; i < tabButtons.size(); i++) {
            int key = tabButtons.keyAt(i);
            if (key <= defaultTabIndex) {
                defaultTabIndex = key;
            }
        }

        // Override default tab by current tab
        if (currentTab != -1) {
            // A current tab only overrides the default while it is still cached and visible; one
            // whose count fell to zero is skipped.
            if (tabButtons.get(currentTab) != null && tabButtons.get(currentTab).getVisibility() == View.VISIBLE) {
                defaultTabIndex = currentTab;
            }
        }
        RadioButton defaultTabButton = tabButtons.get(defaultTabIndex);
        if (defaultTabButton == null) {
            // If the index is not cached, the fixed button for that tab number is used.
            defaultTabButton = getTabButton(defaultTabIndex);
        }
        if (defaultTabButton != null) {
            // Checking an unchecked button fires the RadioGroup listener, which selects the tab.
            // If it is already checked no change event fires, so the presenter is told directly
            // which tab to show.
            if (!defaultTabButton.isChecked()) {
                defaultTabButton.setChecked(true);
            } else {
                presenter.selectTab(defaultTabIndex);
            }
        }
    }


    private void updateHeader(User profile) {
        // For the user's own profile the notification icon shows and the title name is hidden; for
        // others the icon and badge are hidden. The personalization entry follows the same
        // own-profile check.
        binding.setUser(profile);
        if (userId == SessionManager.getUserId()) {
            ivProfileNotification.setVisibility(View.VISIBLE);
            if (tvTitleUserName != null) {
                tvTitleUserName.setVisibility(View.GONE);
            }
        } else {
            ivProfileNotification.setVisibility(View.GONE);
            ivProfileNotificationBadge.setVisibility(View.GONE);
        }
        if (userId == SessionManager.getUserId()) {
            tvPersonalization.setVisibility(View.VISIBLE);
        } else {
            tvPersonalization.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileRefreshed(User profile) {
        refreshProfile(false, profile);
        updateHeader(profile);
        if (StringUtils.isGuest()) {
            if (tvEditProfile != null) {
                tvEditProfile.setVisibility(View.GONE);
                return;
            }
        }
        User user1 = ProfileManager.getInstance().getUser(userId);
        // No cached user counts as not following.
        boolean following = user1 == null ? false : user1.isFollowing();
        setFollowState(following);
    }

    @OnClick({R.id.tv_profile_follower_count, R.id.tv_profile_follower})
    public void onFollowerClicked(View view) {
        if (!StringUtils.isGuest()) {
            // Action 17 comes back through openFollowList, which maps it to list type 1; action 18
            // maps to type 2.
            presenter.handleAction(17, userId);
        }
    }

    @OnClick({R.id.tv_profile_following_count, R.id.tv_profile_following})
    public void onFollowingClicked(View view) {
        presenter.handleAction(18, userId);
    }

    /**
     * Replace keeps a single fragment in rl_profile_fragment, which the scroll listener relies on.
     */
    private void showFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.rl_profile_fragment, fragment);
        transaction.commit();
    }

    @Override
    public void showCookbookTab() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        cookbookFragment = CookbookFragment.newInstance(bundle);
        showFragment(cookbookFragment);
    }

    @Override
    public void showLikeTab() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        likeFragment= LikeFragment.newInstance(bundle);
        showFragment(likeFragment);
    }

    @Override
    public void showPublishedTab() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        publishedFragment = PublishedFragment.newInstance(bundle);
        showFragment(publishedFragment);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance, delivering the new id through
     * onNewIntent so the page reloads for that user. NEW_TASK lets a non-activity context start
     * it.
     */
    public static Intent createIntent(Context context, int userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("id", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onUserIdAction(int userId) {
        presenter.loadProfile(SessionManager.getToken(), userId);
    }

    @Override
    public void setUserName(String userName) {
        if (userName != null && tvTitleUserName != null) {
            tvTitleUserName.setText(userName);
        }
    }

    @OnClick(R.id.setting)
    public void onSettingClick(View view) {
        presenter.handleAction(6, null);
    }

    @OnClick(R.id.tv_profile_website)
    public void onWebSiteClick(View view) {
        // The clicked view's current text is sent to the presenter as the website address.
        presenter.handleAction(7, ((TextView) view).getText().toString());
    }

    @OnClick(R.id.tv_profile_edit_profile)
    public void onEditClick(View view) {
        // A signed-out user gets the confirm dialog with its request code and nothing else
        // happens.
        if (!UserSession.isLoggedIn()) {
            ExitConfirmDialog.show(this, 10011);
            return;
        }
        // Disabled until onResume or setFollowState enables it again, so repeat taps do not reach
        // the presenter twice.
        view.setEnabled(false);
        presenter.onEditClicked(SessionManager.getToken(), userId);
    }

    @Override
    public void openWebsite(String url) {
        if (!url.contains("http://") && !url.contains("https://")) {
            url = "http://" + url;
        }
        AnalyticsTracker.getInstance().trackWebsiteClick(userId);
        NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "ProfileActivity", "website", url);
    }

    @Override
    public void openSettings(int userId) {
        AnalyticsTracker.getInstance().trackSettingsClick(this.userId);
        NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "ProfileActivity", "SettingActivity");
    }

    @Override
    public void openProfileEdit(int userId) {
        AnalyticsTracker.getInstance().trackEditProfileClick(userId);
        Intent intent = new Intent(this, ProfileEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void openCookbook(int position, int cookbookId, int type, String name) {
        if (selectedTab == 4) {
            NavigationManager.getInstance().navigate(new WeakReference<Context>(this), "ProfileActivity", "CookbookActivity", position, cookbookId, type, name);
        }
    }

    @Override
    public void openContent(int id, int type, String url) {
        // The content type decides which page opens
        if (id == 10) {
            // Here id carries the content kind and type carries the item id: 10 opens a preview
            // with the cover URL, 11 opens a wiki page, 12 and 13 open an article, and any other
            // kind is ignored.
            Bundle bundle = new Bundle();
            bundle.putInt("id", type);
            bundle.putString("referrer", getPageName());
            bundle.putSerializable("cover_pic_url", url);
            Router.getInstance().withBundle(bundle).to(PreviewActivity.class).start(this);
        } else if (id == 12 || id == 13) {
            Router.getInstance().withReferrer(getPageName()).withId(type).to(ArticleActivity.class).start(this);
        } else if (id == 11) {
            Router.getInstance().withReferrer(getPageName()).withId(type).to(WikiActivity.class).start(this);
        }
    }

    @Override
    public void openCookbookEdit(int cookbookId) {
        // Opens the cookbook editor for the given id with a "type" extra of 1.
        Router.getInstance().withReferrer(getPageName())
                .withId(cookbookId)
                .withExtra("type", 1)
                .to(CookbookEditActivity.class)
                .start(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvEditProfile != null) {
            tvEditProfile.setEnabled(true);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            Logger.d((Object) "EventBus  --> ProfilesActivity -->onResume() ---------------   register()");
            EventBus.getDefault().register(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("UPDATE_ITEM_CLICKED"));
    }

    // 广播监听打开相关页面
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "type" extra are ignored; a missing id reads as 0 and a missing
            // name or URL as null.
            if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("type"))
                return;
            final int type = intent.getExtras().getInt("type");
            final int id = intent.getExtras().getInt("id");
            final String name = intent.getExtras().getString("name");
            final String url = intent.getExtras().getString("cover_pic_url");
            // The presenter call is posted to the main thread, where the open* callbacks that
            // start activities will run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.onItemClicked(type, id, name, url);
                }
            });
        }
    };

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the receiver is not left registered while
        // the page is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    /**
     * EventBus 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateProfileEvent updateProfileEvent) {
        // Runs on the main thread. Types 1 and 12 reload the profile from the presenter; types 2,
        // 3, 4, 5, 10 and 11 only rebuild the tabs from the cached user; other types are ignored.
        if (updateProfileEvent.getType() == 1 || updateProfileEvent.getType() == 12) {
            presenter.reloadProfile(userId);
        }
        else if (updateProfileEvent.getType() == 3 || updateProfileEvent.getType() == 4 || updateProfileEvent.getType() == 2 || updateProfileEvent.getType() == 5 || updateProfileEvent.getType() == 10 || updateProfileEvent.getType() == 11) {
            // If no user is cached, updateProfileCounts returns early and the tabs are rebuilt
            // from the current cache.
            refreshProfile(userId == SessionManager.getUserId(), ProfileManager.getInstance().getUser(userId));
        }
    }

    @Override
    public void showError() {
        ToastUtils.showToast(R.string.error_message);
    }

    @Override
    protected void onDestroy() {
        // The cached user is dropped for someone else's profile and kept for the signed-in user.
        // EventBus is unregistered here rather than in onPause.
        if (userId != SessionManager.getUserId()) {
            ProfileManager.getInstance().clearUser(userId);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.d((Object) "EventBus  --> ProfilesActivity --> onStop() ---------------   unregister()");
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onProfileClick(View view) {
        super.onProfileClick(view);
        // The profile icon shows the signed-in user's own profile in this screen.
        Intent intent = new Intent();
        // An intent with only the signed-in id makes handleIntent reset the page to the own
        // profile, or finish when that id is 0.
        intent.putExtra("id", SessionManager.getUserId());
        handleIntent(intent);
    }

    @Override
    public void openFollowList(int tag, int userId) {
        Intent listIntent = new Intent(this, ProfileUsersActivity.class);
        listIntent.putExtra("id", userId);
        if (tag == 18) {
            AnalyticsTracker.getInstance().trackFollowingClick(userId);
            listIntent.putExtra("type", 2);
        } else if (tag == 17) {
            AnalyticsTracker.getInstance().trackFollowerClick(userId);
            listIntent.putExtra("type", 1);
        }
        startActivity(listIntent);
    }

    @Override
    public void onFollowToggled(int userId) {
        User profile = ProfileManager.getInstance().getUser(userId);
        ((TextView) followerCount).setText(String.valueOf(profile.getFollowerCount()));
        ((TextView) followingCount).setText(String.valueOf(profile.getFollowingCount()));
        boolean following = ProfileManager.getInstance().getUser(this.userId).following;
        ProfileManager.getInstance().getUser(this.userId).following = !following;
        setFollowState(!following);
        ProfileManager.getInstance().save();
    }

    /**
     * Unfollowed style: white background, primary-colored text.
     */
    public void setFollowButton(String text) {
        if (tvEditProfile == null) return;

        tvEditProfile.setBackground(ResourceUtils.getResources().getDrawable(R.drawable.button_bg_white_blue));
        tvEditProfile.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
        tvEditProfile.setText(text);
    }

    /**
     * Followed style: filled blue background, white text.
     */
    public void setFollowingButton(String text) {
        if (tvEditProfile == null) return;

        tvEditProfile.setBackground(ResourceUtils.getResources().getDrawable(R.drawable.button_bg_blue));
        tvEditProfile.setTextColor(ResourceUtils.getColor(R.color.white));
        tvEditProfile.setText(text);
    }

    /**
     * Styles and labels the edit button as following or follow, then re-enables it after
     * onEditClick disabled it.
     */
    public void setFollowState(boolean following) {
        if (following) {
            setFollowingButton(ResourceUtils.getString(R.string.following));
            ViewUtils.setText(tvEditProfile, ResourceUtils.getString(R.string.following));
        } else {
            ViewUtils.setText(tvEditProfile, ResourceUtils.getString(R.string.follow));
            setFollowButton(ResourceUtils.getString(R.string.follow));
        }
        tvEditProfile.setEnabled(true);
    }

    /**
     * Shared by the increase and decrease callbacks: it shows the cached counts and flips the
     * follow flag. For example, 9 followers while not following becomes 10 shown, the flag set to
     * true, and the button showing following.
     */
    private void refreshFollowCounts(User user) {
        ((TextView) followerCount).setText(String.valueOf(user.getFollowerCount()));
        ((TextView) followingCount).setText(String.valueOf(user.getFollowingCount()));
        boolean following = ProfileManager.getInstance().getUser(userId).following;
        ProfileManager.getInstance().getUser(userId).following = !following;
        setFollowState(!following);
        ProfileManager.getInstance().save();
    }

    @Override
    public void increaseFollowerCount() {
        // Changes the cached count in place; refreshFollowCounts then saves it with the flipped
        // flag.
        User user = ProfileManager.getInstance().getUser(userId);
        user.followerCount++;
        refreshFollowCounts(user);
    }

    @Override
    public void decreaseFollowerCount() {
        User user = ProfileManager.getInstance().getUser(userId);
        user.followerCount--;
        refreshFollowCounts(user);
    }

    @OnClick(R.id.iv_profile_notification)
    public void onViewClicked() {
        updateNotificationBadge(false);
        Intent notificationView = new Intent(this, NotificationActivity.class);
        notificationView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationView.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(notificationView);
    }

    /**
     * Opens onboarding with this page's name as referrer.
     */
    public void onPersonalizationClick(View view) {
        Router.getInstance().withReferrer(getPageName()).to(OnBoardingActivity.class).start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after super.onBackPressed, using the profile's userId.
        AnalyticsTracker.getInstance().trackBackPressed(userId);
    }

    /**
     * 通知是否读取过
     */
    @Override
    public void onNewsfeedsLoaded(List<Newsfeed> feeds) {
        if (feeds == null) return;
        // The first unread entry shows the badge and stops. A list that is empty or fully read
        // leaves the badge as it was.
        for (int i = 0; i < feeds.size(); i++) {
            if (!feeds.get(i).isRead()) {
                updateNotificationBadge(true);
                return;
            }
        }
    }

    @Override
    public void onRefreshDone() {
    }

    private void updateNotificationBadge(boolean show) {
        // The badge only ever shows on the user's own profile, checked against UserSession's id;
        // every other case hides it.
        if (show && userId == UserSession.getUserId()) {
            ivProfileNotificationBadge.setVisibility(View.VISIBLE);
        } else {
            ivProfileNotificationBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return "profile";
    }
}
