/*
 * Butter Knife view binding for ProfileEditActivity: it fills the avatar and the four text fields
 * and sends clicks on the avatar and the Done button to onChangeProfile and onDoneClick. The two
 * clickable views are kept so unbind() can remove their listeners. All lookups are required, so a
 * missing id throws at bind time. unbind() may be called only once.
 */
package com.dorrara.dorrara.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrara.dorrara.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    private ProfileEditActivity target;

    private View editPhotoView;
    private View doneButtonView;

    public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.editPhoto, "field 'editPhoto' and method 'onChangeProfile'");
        // The avatar is looked up once and cast for the field, so the field and the click target
        // are the same view.
        target.editPhoto = Utils.castView(view, R.id.editPhoto, "field 'editPhoto'", ImageView.class);
        editPhotoView = view;
        // The debouncing listener drops rapid repeat taps, which keeps one tap from opening the
        // picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeProfile();
            }
        });
        target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
        target.profileEditWebsite = Utils.findRequiredViewAsType(source, R.id.profileEditWebsite, "field 'profileEditWebsite'", EditText.class);
        target.profileEditBio = Utils.findRequiredViewAsType(source, R.id.profileEditBio, "field 'profileEditBio'", EditText.class);
        target.nameTitle = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTitle'", EditText.class);
        // Done has no field on the activity and is bound only for its click handler, through
        // doneButtonView.
        view = Utils.findRequiredView(source, R.id.doneButton, "method 'onDoneClick'");
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClick();
            }
        });

    }

    @Override
    public void unbind() {
        ProfileEditActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhoto = null;
        target.editName = null;
        target.profileEditWebsite = null;
        target.profileEditBio = null;

        target.nameTitle = null;

        // Listeners are detached before the references are dropped, so the views no longer hold
        // the activity through them.
        editPhotoView.setOnClickListener(null);
        editPhotoView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
