/*
 * Butter Knife view binding for ProfileActivity: the constructor looks up each view in the given
 * root, stores it in the activity's fields, and wires click listeners that forward to the
 * activity's handler methods. The views that get listeners are also kept in private fields so that
 * unbind() can detach them later. Call the constructor once per inflated layout and unbind() once
 * when the activity is torn down; a second unbind() throws. Most lookups are required and fail
 * fast if the layout lacks the id. The tag buttons and the two findViewById results may be null.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;
import com.dorrara.dorrara.view.ObserveScrollView;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind(), which is how a repeated unbind is detected.
     */
    private ProfileActivity target;

    /**
     * Each view with a click listener is held here so unbind() can clear its listener and drop the
     * reference.
     */
    private View settingView;
    private View editProfileView;
    private View followerCountView;
    private View followingCountView;
    private View notificationView;
    private View followerView;
    private View followingView;
    private View websiteView;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing or the view has the wrong type, so a
        // layout change surfaces at bind time rather than as a later NullPointerException.
        target.tvTitleUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'tvTitleUserName'", TextView.class);
        target.rlBottomBar = Utils.findRequiredView(source, R.id.rl_bottom_bar, "field 'rlBottomBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.setting, "field 'settingButton' and method 'onSettingClick'");
        target.settingButton = view;
        settingView = view;
        // Butter Knife's debouncing listener drops rapid repeated clicks, so one tap triggers the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClick(v);
            }
        });
        target.loadingView = Utils.findRequiredView(source, R.id.pb_profile_loading, "field 'loadingView'");
        target.rgProfileTags = Utils.findRequiredViewAsType(source, R.id.rg_profile_tags, "field 'rgProfileTags'", RadioGroup.class);
        // The five tag buttons use optional lookups, so these fields are null in layouts without
        // them and the activity must null-check before use.
        target.rbPublish = Utils.findOptionalViewAsType(source, R.id.rb_profile_tag_publish, "field 'rbPublish'", RadioButton.class);
        target.rbBundle = Utils.findOptionalViewAsType(source, R.id.rb_profile_tag_bundle, "field 'rbBundle'", RadioButton.class);
        target.rbRecipe = Utils.findOptionalViewAsType(source, R.id.rb_profile_tag_recipe, "field 'rbRecipe'", RadioButton.class);
        target.rbCookbook = Utils.findOptionalViewAsType(source, R.id.rb_profile_tag_cookbook, "field 'rbCookbook'", RadioButton.class);
        target.rbLike = Utils.findOptionalViewAsType(source, R.id.rb_profile_tag_like, "field 'rbLike'", RadioButton.class);
        // Here the view is looked up once and then cast for the field, so the click binding and
        // the field share the same instance.
        view = Utils.findRequiredView(source, R.id.tv_profile_edit_profile, "method 'onEditClick'");
        target.tvEditProfile = Utils.castView(view, R.id.tv_profile_edit_profile, "field 'tvEditProfile'", TextView.class);
        editProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClick(v);
            }
        });
        // The follower count and the follower label (below) both route to onFollowerClicked, and
        // the same pairing holds for following, so either view opens the same screen.
        view = Utils.findRequiredView(source, R.id.tv_profile_follower_count, "method 'onFollowerClicked'");
        target.followerCount = view;
        followerCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowerClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_profile_following_count, "method 'onFollowingClicked'");
        target.followingCount = view;
        followingCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowingClicked(v);
            }
        });
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.previewScrollView, "field 'headerContainer'", ObserveScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_profile_notification, "method 'onViewClicked'");
        target.ivProfileNotification = view;
        notificationView = view;
        // This handler takes no View argument, unlike the others.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Plain findViewById returns null when the id is absent, so these two fields may be null,
        // like the optional tag buttons.
        target.ivProfileNotificationBadge = source.findViewById(R.id.iv_profile_notification_badge);
        target.tvPersonalization = source.findViewById(R.id.tv_profile_personalization);
        view = Utils.findRequiredView(source, R.id.tv_profile_follower, "method 'onFollowerClicked'");
        followerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowerClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_profile_following, "method 'onFollowingClicked'");
        followingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowingClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_profile_website, "method 'onWebSiteClick'");
        websiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWebSiteClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a second unbind() throw instead of
        // clearing twice.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set on the activity is nulled, so the activity holds no view
        // references after unbinding.
        target.tvTitleUserName = null;
        target.rlBottomBar = null;
        target.settingButton = null;
        target.loadingView = null;
        target.rgProfileTags = null;
        target.rbPublish = null;
        target.rbBundle = null;
        target.rbRecipe = null;
        target.rbCookbook = null;
        target.rbLike = null;
        target.tvEditProfile = null;
        target.followerCount = null;
        target.followingCount = null;
        target.headerContainer = null;
        target.ivProfileNotification = null;
        target.ivProfileNotificationBadge = null;
        target.tvPersonalization = null;

        // Listeners are removed before the references are dropped, so no anonymous listener keeps
        // the activity reachable from a view.
        settingView.setOnClickListener(null);
        settingView = null;
        editProfileView.setOnClickListener(null);
        editProfileView = null;
        followerCountView.setOnClickListener(null);
        followerCountView = null;
        followingCountView.setOnClickListener(null);
        followingCountView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        followerView.setOnClickListener(null);
        followerView = null;
        followingView.setOnClickListener(null);
        followingView = null;
        websiteView.setOnClickListener(null);
        websiteView = null;
    }
}
