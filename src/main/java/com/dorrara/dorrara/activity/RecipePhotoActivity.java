/*
 * Shows a paged vertical list of user photos for one recipe and lets the user add, delete, like
 * and report photos. onCreate inflates the layout, reads the recipe id and builds the adapter. It
 * then creates the presenter, and setPresenter immediately requests page 1. The presenter answers
 * through the UserPhotoView callbacks, which update the adapter, post UpdateOverviewPhotoInfo
 * events on the default EventBus and refresh RecipeCache for this recipe. Adding a photo runs
 * through a login check, a storage-permission check and the image helper's intent, then
 * onActivityResult, which uploads the result file. currentPage is shared between load requests and
 * onPhotosLoaded.
 */
package com.dorrara.dorrara.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.core.bean.response.ListResponse;
import com.dorrara.core.customview.swipelayout.SwipeLayout;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.mvp.presenter.UserPhotoPresenter;
import com.dorrara.core.mvp.view.UserPhotoView;
import com.dorrara.core.event.UpdateOverviewPhotoInfo;
import com.dorrara.core.router.Router;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxRecipeAPI;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.activity.base.BaseActivity2;
import com.dorrara.dorrara.common.image.ImageFileHelper;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.session.SessionManager;
import com.dorrara.dorrara.util.PermissionHelper;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.util.ToastUtils;
import com.dorrara.dorrara.view.CommentLoadMoreView;
import com.dorrara.dorrara.view.TouchFeedbackListener;
import com.dorrara.dorrara.view.dialog.ExitConfirmDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecipePhotoActivity extends BaseActivity2 implements UserPhotoView {

    /**
     * Built over the same list instance as photos, so adapter edits and that list stay in step.
     */
    private UserPhotoQuickAdapter photoAdapter;

    /**
     * Next page to request. It starts at 1, goes up on each loaded page and comes back down when
     * the page is the last one. Example: page 1 arrives and is not the last, so it becomes 2; page
     * 2 arrives and is the last, so it becomes 3 and then 2 again.
     */
    private int currentPage = 1;

    private LinearLayoutManager layoutManager;

    /**
     * Replaced in initContent before setupRecyclerView runs, so the adapter receives that new
     * instance.
     */
    private List<UserPhoto> photos = new ArrayList<>();

    /**
     * Taken from the "recipeID" extra, or 0 when the extra is absent; it is used both for the
     * presenter and for the cache refresh.
     */
    private int recipeId;

    private UserPhotoPresenter presenter;


    @BindView(R.id.rv_recipe_photo_photoLists)
    RecyclerView rvPhotoList;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.noResultTip)
    TextView tvNoResultTip;

    /**
     * Created on every add-photo tap; launchCameraIntent and onActivityResult use it, so they
     * depend on addPhoto having run first.
     */
    private ImageFileHelper imageHelper;
    private Intent cameraIntent;
    /**
     * Set only when a picked image was copied into the helper's file; onPhotoUploaded deletes that
     * file later.
     */
    private File photoFile;
    private boolean hasTempFile = false;

    @Override
    protected String getTrackingPageName() {
        return "recipe";
    }

    private void initContent() {
        // Must run before setupRecyclerView, because ButterKnife.bind is what fills rvPhotoList.
        DataBindingUtil.setContentView(this, R.layout.activity_user_photo);
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().trackPage(getTrackingPageName(), "photo");

        recipeId = getIntent().getIntExtra("recipeID", 0);
        photos = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // The adapter must exist before setPresenter, since setPresenter starts the first load
        // whose results go into photoAdapter.
        setupRecyclerView();
        setPresenter(new UserPhotoPresenter(recipeId, RetrofitServiceFactory.create(RxRecipeAPI.class),this));
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPhotoList.setHasFixedSize(true);
        rvPhotoList.setLayoutManager(layoutManager);
        photoAdapter = new UserPhotoQuickAdapter(R.layout.element_preview_user_photo_swipe, photos);
        //set up request for pagination
        photoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPage already points past the last loaded page, because onPhotosLoaded
                // advanced it.
                presenter.loadPhotos(currentPage);
            }
        }, rvPhotoList);

        photoAdapter.setLoadMoreView(new CommentLoadMoreView());
        //report, delete and like taps on a photo item
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When signed out, a tap on report or delete only opens the login dialog with code
                // 10011; when signed in, report first opens a confirmation dialog.
                if (view.getId() == R.id.tv_user_photo_report) {
                    if (!UserSession.isLoggedIn()) {
                        ExitConfirmDialog.show(RecipePhotoActivity.this, 10011);
                        return;
                    }
                    reportPhoto(photoAdapter.getItem(position));
                } else if (view.getId() == R.id.tv_user_photo_del) {
                    if (!UserSession.isLoggedIn()) {
                        // Signed out: only the login prompt, nothing is deleted.
                        ExitConfirmDialog.show(RecipePhotoActivity.this, 10011);
                        return;
                    }
                    // The item and position are read before remove, so the presenter receives them
                    // as they were before the row leaves the list.
                    presenter.deletePhoto(position, photoAdapter.getItem(position));
                    photoAdapter.remove(position);
                } else if (view.getId() == R.id.iv_user_photo_like) {
                    // The heart icon is switched from the current is_liked before the request
                    // completes; the flag itself changes only in onPhotoLikeToggled.
                    if (!photoAdapter.getItem(position).is_liked) {
                        ImageLoader.getInstance().loadResource(R.drawable.icon_heart_red, (ImageView) view);
                    } else {
                        ImageLoader.getInstance().loadResource(R.drawable.icon_heart_white, (ImageView) view);
                    }
                    presenter.toggleLike(position, photoAdapter.getItem(position));
                }
            }
        });
        //init load animation
        photoAdapter.openLoadAnimation(1);
        rvPhotoList.setAdapter(photoAdapter);
    }

    private void reportPhoto(final UserPhoto photo) {
        // Captures the photo object rather than its position; the presenter's report call runs
        // only on confirm, and onPhotoReported later finds the photo by equality.
        ExitConfirmDialog.show(this, getString(R.string.report_photo),
                getString(R.string.report_photo_message), new ExitConfirmDialog.ExitCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.reportPhoto(photo);
                    }
                });
    }

    /**
     * Starts adding a new photo; asks the user to log in first when signed out.
     */
    @OnClick(R.id.btn_recipe_photo_add_photo)
    public void addPhoto() {
        // The helper is rebuilt even when the user turns out to be signed out.
        imageHelper = new ImageFileHelper(new WeakReference<Context>(this));
        if (!UserSession.isLoggedIn()) {
            showLoginPrompt();
        } else {
            checkPermissionAndPick();
        }
    }


    /**
     * Storing the presenter also starts loading, using currentPage, which is 1 on the first call.
     */
    public void setPresenter(UserPhotoPresenter presenter) {
        this.presenter = presenter;
        this.presenter.loadPhotos(currentPage);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        beginLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        endLoading();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    public void showLoginPrompt() {
        ExitConfirmDialog.show(this, 10011);
    }

    /**
     * The row was already removed in the click handler; this posts action 1 with the position and
     * isAdd false, refreshes the cache and shows a toast.
     */
    @Override
    public void onPhotoDeleted(final int position) {
        UpdateOverviewPhotoInfo info = new UpdateOverviewPhotoInfo();
        info.action = 1;
        info.index = position;
        info.isAdd = false;
        EventBus.getDefault().post(info);
        notifyRecipeChanged();
        ToastUtils.show(R.string.delete_photo_success);
    }

    @Override
    public void onPhotoLikeToggled(int position, boolean isLike) {
        // The item's liked flag is set to the negation of isLike, while the event below carries
        // isLike as given.
        photoAdapter.getItem(position).is_liked = !isLike;
        UpdateOverviewPhotoInfo info = new UpdateOverviewPhotoInfo();
        info.action = 3;
        info.index = position;
        info.isLike = isLike;
        EventBus.getDefault().post(info);

        notifyRecipeChanged();
    }

    @Override
    public void onPhotoReported(final UserPhoto photo, boolean is_flagged) {
        ToastUtils.show(R.string.thank_you_report);
        // Finds the photo by equality in the current data. The photo must still be in the list,
        // because an index of -1 makes get throw.
        photoAdapter.getData().get(photoAdapter.getData().indexOf(photo)).is_flagged = is_flagged;
    }

    @Override
    public void onPhotosLoaded(ListResponse<UserPhoto> response, boolean isEnd) {
        loadingView.setVisibility(View.GONE);
        currentPage++;
        photoAdapter.addData(response.results);
        photoAdapter.loadMoreComplete();
        if (isEnd) {
            currentPage--;
            photoAdapter.loadMoreEnd();
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is detached and dropped before super.onDestroy.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        RecipeCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void showNoResultTip() {
        tvNoResultTip.setVisibility(View.VISIBLE);
    }

    public void hideNoResultTip() {
        tvNoResultTip.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoUploaded(UserPhoto userPhoto) {
        // The current session user becomes the photo's user, so the new row shows the uploader's
        // name and avatar.
        userPhoto.user = SessionManager.getCurrentUser();

        // Scrolls to the top and inserts at index 0; when this photo is now the only item,
        // load-more is ended.
        rvPhotoList.scrollToPosition(0);
        photoAdapter.addData(0, userPhoto);
        if (photoAdapter.getData().size() == 1) {
            photoAdapter.loadMoreEnd();
        }
        hideLoading();
        hideNoResultTip();

        UpdateOverviewPhotoInfo info = new UpdateOverviewPhotoInfo();
        // Owner and flag values are set on the same object the adapter holds and the event
        // carries: action 2, index 0, isAdd true.
        userPhoto.setIs_flagged(false);
        userPhoto.is_owner = true;
        info.action = 2;
        info.index = 0;
        info.isAdd = true;
        info.userPhoto = userPhoto;
        EventBus.getDefault().post(info);

        notifyRecipeChanged();

        // remove the temporary file written from a picked image
        if (hasTempFile && null != photoFile && photoFile.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The temporary file is deleted, and hasTempFile reset, on a background
                    // thread.
                    photoFile.delete();
                    hasTempFile = false;
                }
            }).start();
        }
    }

    private void notifyRecipeChanged() {
        // Called after each delete, like toggle and upload.
        RecipeCache.getInstance().refresh(recipeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the intent started in launchCameraIntent, and 3 is the one given to
        // showPermissionTip.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A non-empty file means the image was written straight into the helper's file.
                // That file is announced to the media scanner and then uploaded.
                if (imageHelper.getFile() != null && imageHelper.getFile().length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(imageHelper.getFile()));
                    sendBroadcast(intent);

                    presenter.uploadPhoto(ResourceUtils.getString(R.string.partnerid), imageHelper.getFile());
                } else if (imageHelper.getFile() != null && imageHelper.getFile().length() == 0) {
                    try {
                        Uri img = data.getData();
                        InputStream inputStream = getContentResolver().openInputStream(img);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        if (ImageFileHelper.saveBitmap(bitmap, imageHelper.getFile())) {
                            hasTempFile = true;
                            photoFile = imageHelper.getFile();
                            presenter.uploadPhoto(ResourceUtils.getString(R.string.partnerid), imageHelper.getFile());
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        // Any exception on this path, such as a null data intent or stream, is
                        // only printed; nothing is uploaded and no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    // Reached only when the helper has no file.
                    ToastUtils.show(R.string.upload_fail_try_again);
                }
            } else {
                // On cancel, any file the helper made is deleted off the main thread; the
                // existence check is repeated there.
                if (imageHelper.getFile() != null && imageHelper.getFile().exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (imageHelper.getFile() != null && imageHelper.getFile().exists()) {
                                imageHelper.getFile().delete();
                            }

                        }
                    }).start();
                }
            }
        }
        // Coming back from the permission tip, the helper's permission state is refreshed and the
        // check is tried again.
        if (requestCode == 3) {
            PermissionHelper.getInstance().refresh(this);
            checkPermissionAndPick();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper chooses one of three outcomes: launch, ask again, or show a tip that
        // can launch the intent directly.
        PermissionHelper.getInstance().handleResult(this, requestCode, permissions, grantResults, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                launchCameraIntent();
            }

            @Override
            public void onRetry() {
                checkPermissionAndPick();
            }

            @Override
            public void onNeverAskAgain() {
                String title = ResourceUtils.getString(R.string.permission_take_recipe_photo_title);
                String content = ResourceUtils.getString(R.string.permission_take_recipe_photo_content);

                // The tip uses request code 3, which onActivityResult handles by re-checking the
                // permission.
                PermissionHelper.getInstance().showPermissionTip(
                        RecipePhotoActivity.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        R.layout.element_permission_tip,
                        title,
                        content,
                        findViewById(R.id.takePhotoContentView),
                        3,
                        () -> launchCameraIntent());
            }
        });
    }

    private void checkPermissionAndPick() {
        // When this returns false, nothing is launched from here.
        if (PermissionHelper.getInstance().checkStoragePermission(this)) {
            launchCameraIntent();
        }
    }

    private void launchCameraIntent() {
        // A null intent starts nothing; request code 1 ties the result to onActivityResult.
        cameraIntent = imageHelper.createCameraIntent("");
        if (cameraIntent != null) {
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * An inner class, so rows can use this activity's tracking name and start the profile screen
     * from it.
     */
    public class UserPhotoQuickAdapter extends BaseQuickAdapter<UserPhoto, UserPhotoQuickAdapter.UserPhotoQuickHolder> {

        public UserPhotoQuickAdapter(int layoutResId, List<UserPhoto> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(UserPhotoQuickHolder helper, UserPhoto item) {
            bindItem(helper, item);
        }

        protected void bindItem(final UserPhotoQuickHolder holder, final UserPhoto photo) {
            // Owners get delete and no report; other rows get report back (a recycled row may
            // have been an owner's).
            if (photo.is_owner) {
                holder.delTv.setVisibility(View.VISIBLE);
                holder.reportTv.setVisibility(View.GONE);
            } else {
                holder.delTv.setVisibility(View.GONE);
                holder.reportTv.setVisibility(View.VISIBLE);
            }

            ImageView userProfilePhoto = holder.userProfilePhoto;
            userProfilePhoto.setOnTouchListener(new TouchFeedbackListener());
            userProfilePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The avatar is loaded only when the photo has a user, and the click handler below
            // returns early without one.
            if (photo.user != null) {
                ImageLoader.getInstance().loadAvatar(photo.user.getPhotoUrl(), userProfilePhoto);
            }
            userProfilePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photo.user == null) {
                        return;
                    }
                    int userId = photo.user.id;
                    Router.getInstance()
                            .setSource(getTrackingPageName())
                            .setId(userId)
                            .setTarget(ProfileActivity.class).start(RecipePhotoActivity.this);
                }
            });

            ImageView userPhotoImage = holder.userPhotoImage;
            // An empty URL leaves the photo image untouched.
            if (!StringUtils.isEmpty(photo.photo_url)) {
                ImageLoader.getInstance().load(photo.photo_url, userPhotoImage);
            }

            holder.ownerNameTv.setText(photo.getUserFullName());
            //child views that report taps to the item child click listener
            holder.addOnClickListener(R.id.tv_user_photo_report);
            holder.addOnClickListener(R.id.tv_user_photo_del);
            holder.addOnClickListener(R.id.iv_user_photo_like);
            // On each bind the heart is set from is_liked, which replaces the icon the click
            // handler set beforehand.
            if (photo.is_liked) {
                ImageLoader.getInstance().loadResource(R.drawable.icon_heart_red, holder.likeIv);
            } else {
                ImageLoader.getInstance().loadResource(R.drawable.icon_heart_white, holder.likeIv);
            }
        }

        /**
         * Its public fields are filled by the view binding class for this holder when the
         * constructor calls ButterKnife.bind.
         */
        public class UserPhotoQuickHolder extends BaseViewHolder {

            @BindView(R.id.sl_user_photo_layout)
            public SwipeLayout swipeLayout;

            @BindView(R.id.iv_user_photo_avatar)
            public ImageView userProfilePhoto;

            @BindView(R.id.iv_user_photo_image)
            public ImageView userPhotoImage;

            @BindView(R.id.iv_user_photo_like)
            public ImageView likeIv;

            @BindView(R.id.tv_user_photo_username)
            public TextView ownerNameTv;

            @BindView(R.id.tv_user_photo_report)
            public TextView reportTv;

            @BindView(R.id.tv_user_photo_del)
            public TextView delTv;

            public UserPhotoQuickHolder(View itemView) {
                super(itemView);
                // Binding in the constructor means every field is set before convert runs for this
                // holder.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
