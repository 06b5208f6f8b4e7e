/*
 * Fills the profile header from one User. Unlike the VariableBinding classes, it binds at once:
 * setUser and setVariable both store the user and call executeBindings on the caller's thread, so
 * no rebind is ever scheduled and invalidateAll does nothing. bind accepts a view only if a
 * ProfileBinding is already attached or the view still carries the layout's tag.
 */
package com.dorrara.dorrara.layoutbindings;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrara.core.bean.user.User;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.databinding.HandWrittenBinding;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ViewUtils;

/**
 * Binding of layout/activity_profiles (ProfileActivity): its variable "user" fills the header:
 * picture, name, bio, website and the follower and following counts.
 */
public class ProfileBinding extends HandWrittenBinding {

    public final ImageView ivProfileAvatar;
    public final TextView tvProfileName;
    public final TextView tvProfileBio;
    public final TextView tvProfileWebsite;
    public final TextView tvProfileFollowerCount;
    public final TextView tvProfileFollowingCount;

    private User user;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivProfileAvatar = (ImageView) root.findViewById(R.id.iv_profile_avatar);
        tvProfileName = (TextView) root.findViewById(R.id.tv_profile_name);
        tvProfileBio = (TextView) root.findViewById(R.id.tv_profile_bio);
        tvProfileWebsite = (TextView) root.findViewById(R.id.tv_profile_website);
        tvProfileFollowerCount = (TextView) root.findViewById(R.id.tv_profile_follower_count);
        tvProfileFollowingCount = (TextView) root.findViewById(R.id.tv_profile_following_count);
        // Clears the layout tag, so a later bind on this view can no longer pass the tag check and
        // must find this binding through DataBindingUtil.getBinding.
        root.setTag(null);
        setRootTag(root);
    }

    public User getUser() {
        return user;
    }

    /**
     * Shows the user in the header; a null user leaves it as it is.
     */
    public void setUser(User user) {
        this.user = user;
        executeBindings();
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since setUser binds immediately and nothing is left pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // variableId is ignored: any User value is shown and returns true, and anything else, null
        // included, returns false.
        if (variable instanceof User) {
            setUser((User) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        User shown = user;
        // A null user returns before touching any view, so the header keeps whatever it showed
        // last.
        if (shown == null) {
            return;
        }
        ImageLoader.getInstance().loadAvatar(shown.getUserPicUrl(), ivProfileAvatar);
        // The full name wins when StringUtils.isEmpty says it is not empty; otherwise getName() is
        // shown.
        ViewUtils.setText(tvProfileName, StringUtils.isEmpty(shown.getFullName()) ? shown.getName() : shown.getFullName());
        ViewUtils.setText(tvProfileBio, shown.getPersonalSign(), false);
        ViewUtils.setText(tvProfileWebsite, shown.getPersonalSite(), false);
        ViewUtils.setText(tvProfileFollowerCount, StringUtils.formatCount(shown.getFollowerCount()));
        ViewUtils.setText(tvProfileFollowingCount, StringUtils.formatCount(shown.getFollowingCount()));
    }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return bind(inflateLayout(inflater, R.layout.activity_profiles, root, attachToRoot));
    }

    public static ProfileBinding bind(View view) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof ProfileBinding) {
            return (ProfileBinding) existing;
        }
        if ("layout/activity_profiles_0".equals(view.getTag())) {
            return new ProfileBinding(DataBindingUtil.getDefaultComponent(), view);
        }
        // A view that has neither a ProfileBinding nor the expected tag gets an exception naming
        // its actual tag.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
