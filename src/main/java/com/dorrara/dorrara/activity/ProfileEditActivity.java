/*
 * Screen for editing the signed-in user's profile: name, website, bio and avatar. Text changes are
 * detected by comparing trimmed field text with the loaded profile and sent as one JSON update; a
 * new avatar is picked through the storage permission flow and uploaded separately. onCreate loads
 * the user and fills the fields. The photo picker result sets photoFile. onDoneClick then starts
 * whichever of the two requests is needed; each one finishes the activity on success. The flags
 * photoChanged, nameChanged, websiteChanged and bioChanged are shared state between those steps.
 */
package com.dorrara.dorrara.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrara.core.bean.user.PhotoResponse;
import com.dorrara.core.bean.user.User;
import com.dorrara.core.event.UpdateProfileEvent;
import com.dorrara.core.network.ApiObserver;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.common.image.ImageFileHelper;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.profile.ProfileManager;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.PermissionHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.util.ViewUtils;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileEditActivity extends BaseActivity2 {

    /**
     * Request code matched in onActivityResult for the picker result.
     */
    private static final int PHOTO_PICKER_REQUEST_CODE = 1;

    @BindView(R.id.editPhoto)
    ImageView editPhoto;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.profileEditWebsite)
    EditText profileEditWebsite;
    @BindView(R.id.profileEditBio)
    EditText profileEditBio;
    @BindView(R.id.name)
    EditText nameTitle;

    /**
     * Set only after a picked image is saved to the temp file; it gates deleting that file once
     * the upload completes.
     */
    private boolean photoChanged = false;
    /**
     * Recomputed by buildUpdateBody on every Done tap; used afterwards to choose which edit events
     * to track.
     */
    private boolean websiteChanged;
    private boolean nameChanged;
    private boolean bioChanged;

    private ImageFileHelper photoHelper;
    /**
     * Non-null only once a picked image has been saved; hasNewPhoto() depends on this alone.
     */
    private File photoFile;

    private RxUserAPI userApi;
    private Call<ResponseBody> updateCall;
    private Call<PhotoResponse> photoCall;

    private User editingUser;
    /**
     * The profile as loaded from ProfileManager; the baseline that field text is compared against,
     * updated only with the new photo URL.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_profile_edits);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);

        AnalyticsTracker.getInstance().logPage(getPageTag(), "edit");
        // The helper and API client are created before the null check, so onDestroy can still run
        // its cleanup when the activity finishes early.
        user = ProfileManager.getInstance().getUser(SessionManager.getUserId());
        photoHelper = new ImageFileHelper(new WeakReference<Context>(this));
        userApi = RetrofitServiceFactory.create(RxUserAPI.class);

        if (user == null) {
            finish();
            return;
        }
        // The changes go to a copy, so the held profile stays as the server has it until a save
        // goes through (the profile screen then reloads it); a failed save can be sent again.
        editingUser = new User(user.getId());

        populateViews();
    }

    /**
     * Empty values are skipped, so those fields keep their layout defaults; the name field's
     * cursor is placed at the end of the text.
     */
    private void populateViews() {
        if (user == null) {
            return;
        }

        ImageLoader.getInstance().loadAvatar(user.getPhotoUrlSmall(), editPhoto);

        if (!StringUtils.isEmpty(user.getFullName())) {
            editName.setText(user.getFullName());
            editName.setSelection(user.getFullName().length());
        }
        if (!StringUtils.isEmpty(user.getPersonalSite())) {
            ViewUtils.setText(profileEditWebsite, user.getPersonalSite());
        }
        if (!StringUtils.isEmpty(user.getPersonalSign())) {
            ViewUtils.setText(profileEditBio, user.getPersonalSign());
        }

        if (!StringUtils.isEmpty(user.getName())) {
            ViewUtils.setText(nameTitle, user.getName());
        }
    }

    @Override
    protected String getPageTag() {
        return "profile";
    }

    @Override
    protected void onDestroy() {
        if (updateCall != null) {
            updateCall.cancel();
            updateCall = null;
        }

        if (photoCall != null) {
            photoCall.cancel();
            photoCall = null;
        }

        // With the helper cleared, a photo upload that completes after destroy skips its temp-file
        // deletion, because onComplete checks for null.
        if (photoHelper != null) {
            photoHelper = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.doneButton)
    public void onDoneClick() {
        // Both checks run first, because buildUpdateBody also refreshes the three changed flags
        // that are used further down.
        boolean hasPhoto = hasNewPhoto();
        String updateBody = buildUpdateBody();

        if (updateBody == null && !hasPhoto) {
            ToastUtils.show(R.string.noting_changes);
            return;
        }

        // The text update and the photo upload run independently and in parallel, and each
        // finishes the activity on its own success. If both are sent, the activity may close
        // before the other response arrives.
        if (updateBody != null) {

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), updateBody);
            userApi.updateUser(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object responseObject) {
                            Response<ResponseBody> response = (Response<ResponseBody>) responseObject;
                            super.onNext(response);

                            // On failure the activity stays open with the fields intact, so the
                            // user can tap Done again.
                            if (!response.isSuccessful()) {
                                ToastUtils.showLong(R.string.fail_to_update);
                            } else {
                                ToastUtils.show(R.string.success_to_update);
                                ProfileManager.getInstance().notifyUpdate(new UpdateProfileEvent(1));
                                ProfileEditActivity.this.finish();
                            }
                        }
                    });
        }

        if (hasPhoto && photoFile != null) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
            String filename = photoFile.getName();
            userApi.updatePhoto(filename, body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object responseObject) {
                            Response<PhotoResponse> response = (Response<PhotoResponse>) responseObject;
                            super.onNext(response);

                            // An empty body returns silently, with no toast, whether or not the
                            // status was successful.
                            if (response.body() == null) {
                                return;
                            }

                            if (response.isSuccessful()) {
                                PhotoResponse photoResponse = response.body();
                                if (photoResponse != null) {
                                    // Only the photo URL is written to the held user before it is
                                    // saved; text edits reach the stored profile through the
                                    // update event instead.
                                    user.setPhotoUrl(photoResponse.getUrl());
                                }
                                ProfileManager.getInstance().saveUser(user);
                                ToastUtils.showLong(R.string.success_to_update);

                                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateProfileEvent(1));
                                ProfileEditActivity.this.finish();
                            }
                        }


                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The temp file is deleted off the main thread and only when this
                            // session picked a photo.
                            if (photoHelper != null && photoHelper.getTempFile() != null && photoChanged) {
                                new Thread(() -> deleteTempPhoto()).start();
                            }
                        }

                        private void deleteTempPhoto() {
                            photoHelper.getTempFile().delete();
                            photoChanged = false;
                        }

                    });

            // Save and field-edit analytics are recorded only in this photo branch, after both
            // requests have been started.
            if (user == null) {
                return;
            }
            AnalyticsTracker.getInstance().trackProfileSave();

            if (bioChanged) {
                AnalyticsTracker.getInstance().trackBioEdit();
            }

            if (nameChanged) {
                AnalyticsTracker.getInstance().trackNameEdit();
            }

            if (websiteChanged) {
                AnalyticsTracker.getInstance().trackWebsiteEdit();
            }
        }
    }

    /**
     * Returns a JSON object holding only the changed fields, or null when none changed. Values are
     * trimmed and escaped with JSONObject.quote. For example, a changed name "Ann" and bio "hi"
     * give {"full_name":"Ann","personal_sign":"hi"}. Each changed value is also copied into
     * editingUser.
     */
    private String buildUpdateBody() {
        //edit name
        nameChanged = isTextChanged(editName, user.getFullName());
        websiteChanged = isTextChanged(profileEditWebsite, user.getPersonalSite());
        bioChanged = isTextChanged(profileEditBio, user.getPersonalSign());

        if (!nameChanged && !websiteChanged && !bioChanged) {
            return null;
        }

        String json;
        List<String> bodies = new ArrayList<>();

        if (nameChanged) {
            json = editName.getText().toString().trim();
            bodies.add("\"full_name\":" + JSONObject.quote(json));

            editingUser.setFullName(json);
        }

        if (websiteChanged) {
            json = profileEditWebsite.getText().toString().trim();
            bodies.add("\"personal_site\":" + JSONObject.quote(json));

            editingUser.setPersonalSite(json);
        }

        if (bioChanged) {
            json = profileEditBio.getText().toString().trim();
            bodies.add("\"personal_sign\":" + JSONObject.quote(json));

            editingUser.setPersonalSign(json);
        }

        if (bodies.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bodies.size(); i++) {
            builder.append(bodies.get(i));
            builder.append(",");
        }
        json = builder.toString();
        // Removes the comma appended after the last entry; the list is non-empty here, so at least
        // one comma exists.
        json = json.substring(0, json.length() - 1);
        return "{" + json + "}";
    }

    /**
     * Compares after trimming both sides and treats a null or empty original as "". So original
     * "Ann" against field text " Ann " is unchanged, and an empty field against a null original is
     * unchanged too.
     */
    private boolean isTextChanged(EditText editText, String originText) {
        if (StringUtils.isEmpty(originText)) {
            originText = "";
        }

        if (editText.getText() == null) {
            return false;
        }

        return !editText.getText().toString().trim().equals(originText.trim());
    }

    private boolean hasNewPhoto() {
        return photoFile != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3 is the request code passed to showPermissionTip in onNeverAskAgain; returning from
        // there re-reads the permission state and opens the picker if it is now granted.
        if (requestCode == 3) {
            PermissionHelper.getInstance().refresh(this);
            checkStoragePermission();
        }

        if (requestCode == PHOTO_PICKER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (photoHelper.getTempFile() != null) {
                    try {
                        Uri uri = data.getData();
                        // The picked image is decoded and re-saved into the helper's temp file, so
                        // the upload always sends that file rather than the picker's URI. Any
                        // failure here is only printed, and photoFile stays as it was.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        if (ImageFileHelper.saveBitmap(bitmap, photoHelper.getTempFile())) {
                            photoChanged = true;
                            photoFile = photoHelper.getTempFile();
                            ImageLoader.getInstance().loadFile(photoFile, editPhoto);
                        }

                        // The bitmap is only needed to write the file, so it is recycled right
                        // away to free its memory.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                AnalyticsTracker.getInstance().trackPhotoChange();
            }
            else {
                // On cancel, a leftover temp file is deleted off the main thread; photoFile is not
                // cleared, so a photo picked earlier stays pending.
                if (photoHelper.getTempFile() != null) {
                    if (photoHelper.getTempFile().exists()) {
                        new Thread(() -> deletePhotoFile()).start();
                    }
                }
            }
        }
    }

    private void deletePhotoFile() {
        photoHelper.getTempFile().delete();
    }

    @OnClick(R.id.editPhoto)
    public void onChangeProfile() {
        if (photoHelper == null) {
            return;
        }

        checkStoragePermission();
    }

    @Override
    public void onBackPressed() {
        AnalyticsTracker.getInstance().trackEditBack();
        super.onBackPressed();
    }

    /**
     * Opens the picker when permission is already held; otherwise the helper asks for it, and
     * onRequestPermissionsResult opens the picker once it is granted.
     */
    private void checkStoragePermission() {
        boolean hasPermission = PermissionHelper.getInstance().hasStoragePermission(this);

        if (hasPermission) {        // has permission, open photo picker
            launchPhotoPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, for example from an interrupted request, is ignored without invoking
        // any callback.
        if ((grantResults == null) || (grantResults.length == 0)) {
            return;
        }

        PermissionHelper.getInstance().handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.Callback() {

            @Override
            public void onGranted() {
                launchPhotoPicker();
            }

            @Override
            public void onRetry() {
                checkStoragePermission();
            }

            @Override
            public void onNeverAskAgain() {
                String tipTitle = ResourceUtils.getString(R.string.permission_take_profile_photo_title);
                String tipContent = ResourceUtils.getString(R.string.permission_take_profile_photo_content);
                PermissionHelper.getInstance()
                        .showPermissionTip(ProfileEditActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                R.layout.element_permission_tip,
                                tipTitle,
                                tipContent,
                                editPhoto,
                                3,
                                () -> onTipConfirmed());
            }

            private void onTipConfirmed() {
                launchPhotoPicker();
            }
        });
    }

    /**
     * The picker is started only if the helper can build an intent; otherwise the tap does
     * nothing.
     */
    private void launchPhotoPicker() {
        Intent intent = photoHelper.createPickIntent("profile");
        if (intent != null) {
            startActivityForResult(intent, PHOTO_PICKER_REQUEST_CODE);
        }
    }
}
