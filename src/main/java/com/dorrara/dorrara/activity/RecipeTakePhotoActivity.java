/*
 * Lets the user photograph a recipe, shows the photo over the recipe cover, uploads it when logged
 * in and then offers sharing. The take-photo button asks PermissionHelper for permission with code
 * 10000, and launchCamera then starts capture with code 1. onActivityResult either uses the file
 * the camera wrote or copies the returned image into the helper's file before calling
 * onPhotoReady. PhotoUploadPresenter drives showLoading, onUploadFinished and onPhotoUploaded;
 * onUploadFinished fades the share and close buttons back in. Closing or pressing back opens
 * RecipeRateActivity for logged-in users, passing the photo path when one exists.
 */
package com.dorrara.dorrara.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.image.ImageDownloader;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.mvp.presenter.PhotoUploadPresenter;
import com.dorrara.core.mvp.view.PhotoUploadView;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxRecipeAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageFileHelper;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.common.manager.ShareIntents;
import com.dorrara.dorrara.util.PermissionHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.view.TouchFeedbackListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecipeTakePhotoActivity extends BaseActivity2 implements PhotoUploadView {

    private int recipeId;
    private Recipe recipe;

    private ImageView backgroundImage;
    private ImageButton closeButton;
    private ImageButton takePhotoButton;
    private View shareView;
    private ProgressBar loadingBar;

    private ImageFileHelper photoHelper;
    private PhotoUploadPresenter photoPresenter;
    private File photoFile;
    /**
     * Set only when the image was copied from the returned URI into the helper's file;
     * onPhotoUploaded then deletes that file and clears the flag.
     */
    private boolean pendingShare = false;
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_a_photo);

        photoFile = null;
        // The key here is "recipeID", unlike the "id" key RecipeRateActivity uses. A missing key
        // yields 0, which is treated as invalid below.
        recipeId = getIntent().getExtras().getInt("recipeID");
        recipe = RecipeCache.getInstance().getRecipe(recipeId);
        if (recipe == null) {
            // With id 0 only a toast appears and the views stay unbound. In the fetch path,
            // binding and presenter creation wait for the callback. The return keeps bindViews
            // from running twice.
            if (recipeId != 0)
                RecipeCache.getInstance().fetchRecipe(recipeId, new RecipeCache.OnRecipeLoaded() {
                    @Override
                    public void onRecipeLoaded(Recipe recipe) {
                        RecipeTakePhotoActivity.this.recipe = recipe;
                        bindViews();
                        photoPresenter = new PhotoUploadPresenter(recipeId, RetrofitServiceFactory.create(RxRecipeAPI.class), RecipeTakePhotoActivity.this);
                    }
                });
            else
                ToastUtils.show(R.string.crash_message);
            return;
        }
        bindViews();
        photoPresenter = new PhotoUploadPresenter(recipeId, RetrofitServiceFactory.create(RxRecipeAPI.class), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is still null if the recipe never loaded.
        if (photoPresenter != null)
            photoPresenter.detach();
    }

    /**
     * bind view elements with object
     */
    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (recipe != null) {
            ImageDownloader.getInstance().display(recipe.getCoverPicUrl(), backgroundImage);
        }

        closeButton = (ImageButton) findViewById(R.id.closeButton);
        closeButton.setOnTouchListener(new TouchFeedbackListener());
        closeButton.setOnClickListener(this::onCloseClicked);

        // ImageFileHelper holds the activity only through a weak reference.
        photoHelper = new ImageFileHelper(new WeakReference<Context>(RecipeTakePhotoActivity.this));
        takePhotoButton = (ImageButton) findViewById(R.id.takeAPhotoButton);
        takePhotoButton.setOnTouchListener(new TouchFeedbackListener());
        takePhotoButton.setOnClickListener(this::onTakePhotoClicked);

        shareView = findViewById(R.id.tv_share);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void onCloseClicked(View v) {
        openRateScreen();
    }

    private void onTakePhotoClicked(View v) {
        // Code 10000 must match the branch in onActivityResult that hands results back to
        // PermissionHelper.
        PermissionHelper.getInstance().requestPermission(this, 10000, this::onCameraPermissionGranted);
    }

    private void onCameraPermissionGranted() {
        launchCamera();
    }

    /**
     * Only logged-in users are sent to the rate screen, but this screen finishes in every case.
     */
    private void openRateScreen() {
        if (UserSession.isLoggedIn()) {
            Intent intent = RecipeRateActivity.createIntent(this, recipeId);
            if (photoFile != null) {
                intent.putExtra("PhotoFileSharePath", photoFile.getAbsolutePath());
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        openRateScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10000 carries permission results and code 1 carries camera results; other codes are
        // ignored.
        if (requestCode == 10000) {
            PermissionHelper.getInstance().handleActivityResult(this, requestCode, this::onSharePermissionGranted);
            return;
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The take-photo button is hidden so a second capture cannot start while this one
                // is processed.
                if (takePhotoButton != null)
                    takePhotoButton.setVisibility(View.GONE);
                if (photoHelper.getPhotoFile() != null) {
                    // Close and share fade out and become unclickable as the animations start;
                    // onUploadFinished restores both.
                    YoYo.with(Techniques.FadeOut)
                            .duration(200)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    closeButton.setClickable(false);
                                }
                            })
                            .playOn(closeButton);
                    YoYo.with(Techniques.FadeOut)
                            .duration(200)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    shareView.setClickable(false);
                                }
                            })
                            .playOn(shareView);
                    loadingBar.setVisibility(View.VISIBLE);
                    // If the camera wrote a non-empty file, it is used directly and pendingShare
                    // stays false, so the file is kept after upload.
                    if (photoHelper.getPhotoFile().exists() && photoHelper.getPhotoFile().length() > 0){
                        onPhotoReady(photoHelper.getPhotoFile());
                    } else {
                        // no file was written by the camera, so save the returned image into it
                        try {
                            // If the result intent or its URI is null, this throws. The exception
                            // is caught and logged, and the buttons are restored.
                            Uri selectedImageUri = data.getData();
                            // The bitmap is recycled after saving. A failed save or any exception
                            // restores the buttons without uploading.
                            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImageUri));
                            if (ImageFileHelper.saveBitmap(bitmap, photoHelper.getPhotoFile())) {
                                pendingShare = true;
                                onPhotoReady(photoHelper.getPhotoFile());
                            } else {
                                onUploadFinished();
                            }
                            if (!bitmap.isRecycled())
                                bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onUploadFinished();
                        }
                    }
                }
            } else {
                // On cancel, any leftover capture file is deleted on a background thread to keep
                // file I/O off the main thread.
                if (photoHelper.getPhotoFile() != null && photoHelper.getPhotoFile().exists())
                    (new Thread(this::deletePhotoFile)).start();
            }
        }
    }

    private void onSharePermissionGranted() {
        launchCamera();
    }

    private void deletePhotoFile() {
        photoHelper.getPhotoFile().delete();
    }

    /**
     * Stores and displays the photo. Logged-in users upload it with the partnerid string; for
     * others the buttons are restored at once.
     */
    private void onPhotoReady(File photo) {
        photoFile = photo;
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().loadFile(photoFile, backgroundImage);
        if (UserSession.isLoggedIn())
            photoPresenter.uploadPhoto(ResourceUtils.getString(RecipeTakePhotoActivity.this, R.string.partnerid), photo);
        else
            onUploadFinished();
    }

    /**
     * The share button checks photoFile at click time. After onPhotoUploaded clears it, a click
     * shows the cannot-locate-file toast instead of sharing.
     */
    private void setupShareButton(final String title) {
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnTouchListener(new TouchFeedbackListener());
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoFile != null) {
                    Intent intent = ShareIntents.createShareIntent(title, photoFile);
                    startActivity(intent);
                } else {
                    ToastUtils.showMessage(R.string.take_a_photo_cant_locate_file);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission grants delivered here also lead straight to launchCamera.
        PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults, this::launchCameraAfterPermission);
    }

    private void launchCameraAfterPermission() {
        launchCamera();
    }

    private void launchCamera() {
        // If the helper returns no intent, no camera starts and the take-photo button stays
        // visible.
        pendingIntent = photoHelper.createCaptureIntent("");
        if (pendingIntent != null)
            startActivityForResult(pendingIntent, 1);
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadFinished() {
        // Hides the loader and fades share and close back in; clickability returns when each
        // animation starts. It reads recipe, so the recipe must be loaded.
        loadingBar.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .onStart(this::enableShareButton)
                .playOn(shareView);
        setupShareButton(recipe.getRecipeName());

        YoYo.with(Techniques.FadeIn)
                .duration(200)
                .onStart(this::enableCloseButton)
                .playOn(closeButton);
    }

    private void enableShareButton(Animator animator) {
        shareView.setClickable(true);
    }

    private void enableCloseButton(Animator animator) {
        closeButton.setClickable(true);
    }

    @Override
    public void onPhotoUploaded(UserPhoto userPhoto) {
        // Only a file copied from the returned URI is deleted after upload. photoFile is nulled
        // first so sharing and the rate screen no longer point at it; the deletion and the
        // pendingShare reset run on a background thread.
        if (pendingShare && photoFile != null && photoFile.exists()) {
            photoFile = null;
            (new Thread(this::deleteSharedPhoto)).start();
        }
    }

    private void deleteSharedPhoto() {
        photoHelper.getPhotoFile().delete();
        pendingShare = false;
    }
}
