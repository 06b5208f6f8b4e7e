/*
 * Looks up the five views of one user row inside the given row view and stores them in the
 * holder's fields. Binding fails at once if any view is absent or has another type. unbind nulls
 * those fields again and may run only once per binding.
 */
package com.dorrara.dorrara.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class UserAdapter$UserHolder_ViewBinding implements Unbinder {
    private UserAdapter.UserHolder target;

    public UserAdapter$UserHolder_ViewBinding(UserAdapter.UserHolder target, View source) {
        this.target = target;

        target.userProfile = Utils.findRequiredViewAsType(source, R.id.userProfile, "field 'userProfile'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.recipeSize = Utils.findRequiredViewAsType(source, R.id.recipeSize, "field 'recipeSize'", TextView.class);
        // The holder's editProfile field receives the follow button, so the adapter's follow logic
        // works through editProfile.
        target.editProfile = Utils.findRequiredViewAsType(source, R.id.followButton, "field 'editProfile'", Button.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserAdapter.UserHolder target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userProfile = null;
        target.userName = null;
        target.recipeSize = null;
        target.editProfile = null;
        target.container = null;
    }
}
