/*
 * Shows the photo section of the recipe preview under the section header. The base class looks up
 * the cached recipe and builds or reuses the view. onCreateView then fills the count, shows either
 * the empty text or the View all button, and adds up to four thumbnails. A tap on the button or on
 * any thumbnail opens RecipePhotoActivity for the recipe id.
 */
package com.dorrara.dorrara.recipe.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrara.core.bean.recipe.UserPhoto;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.activity.RecipePhotoActivity;
import com.dorrara.dorrara.common.image.ImageLoader;
import com.dorrara.dorrara.databinding.FragmentPreviewPhotosBinding;
import com.dorrara.dorrara.util.ViewUtils;

import java.util.List;

/**
 * The photos users took of the recipe: its count, the first few (top_photos), or an empty state;
 * "View all" opens the recipe's photo screen.
 */
public class PhotosFragment extends PreviewBaseFragment {

    /**
     * At most this many top photos become thumbnails, so a recipe with five top photos shows four.
     */
    private static final int SHOWN_PHOTOS = 4;

    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container) {
        return FragmentPreviewPhotosBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call sets recipe, recipeId and rootView. The section is hidden when the recipe
        // is not in the cache.
        super.onCreateView(inflater, container, savedInstanceState);
        if (recipe == null) {
            rootView.setVisibility(View.GONE);
            return rootView;
        }
        ViewUtils.setText((TextView) rootView.findViewById(R.id.tv_preview_photo_count),
                getString(R.string.preview_photo_count, recipe.getNumPhotos()));
        List<UserPhoto> photos = recipe.getTopPhotos();
        boolean empty = photos == null || photos.isEmpty();
        rootView.findViewById(R.id.tv_preview_photo_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        View viewAll = rootView.findViewById(R.id.btn_preview_photo_view_all);
        viewAll.setVisibility(empty ? View.GONE : View.VISIBLE);
        viewAll.setOnClickListener(v -> openPhotos());
        LinearLayout row = (LinearLayout) rootView.findViewById(R.id.ll_preview_photos);
        // The view is kept across onCreateView calls, so old thumbnails are removed before the
        // loop adds new ones. Without this, a second call would show eight.
        row.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.preview_photo_size);
        // The empty check comes first so a null list is never read. With three photos the loop
        // stops after three.
        for (int i = 0; !empty && i < photos.size() && i < SHOWN_PHOTOS; i++) {
            ImageView image = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap is a tenth of the thumbnail side, so a 100-pixel photo is followed by a
            // 10-pixel margin.
            params.rightMargin = size / 10;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(R.drawable.default_placeholder);
            row.addView(image, params);
            ImageLoader.getInstance().load(photos.get(i).getPhoto_url(), image);
            image.setOnClickListener(v -> openPhotos());
        }
        return rootView;
    }

    private void openPhotos() {
        Intent intent = new Intent(getActivity(), RecipePhotoActivity.class);
        intent.putExtra("recipeID", recipeId);
        startActivity(intent);
    }

    @Override
    protected boolean isRetainingView() {
        // Keeping the view lets the pager ask for it again without inflating it, and the refill
        // above still runs each time.
        return true;
    }

    public static PhotosFragment newInstance(Bundle bundle) {
        PhotosFragment fragment = new PhotosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
