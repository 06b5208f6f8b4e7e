package com.dorrara.dorrara.common.image;

import android.widget.ImageView;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.squareup.picasso.Picasso;
import android.view.View;
import com.dorrara.dorrara.R;

/**
 * The app's image loading: pictures are decoded off the main thread by Picasso and scaled to the
 * view they go into.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private Picasso picasso() {
        // Picasso.with gives the process-wide instance; the application context keeps it from
        // holding a screen.
        return Picasso.with(ApplicationHolder.getInstance().getApplication());
    }

    /**
     * Loads a drawable resource (a large background) scaled and cropped to the view's size; the
     * view must be laid out or the load waits until it is.
     */
    public void load(int resId, ImageView view) {
        // 0 is never a valid resource id; the view then keeps its current image.
        if (view == null || resId == 0) {
            return;
        }
        // fit() waits until the view has a size, which is why the view must be laid out.
        picasso().load(resId).fit().centerCrop().into(view);
    }

    /**
     * Shows a small drawable resource (an icon) as it is, at once.
     */
    public void loadResource(int resId, ImageView view) {
        if (view == null || resId == 0) {
            return;
        }
        // Decoded on the calling thread at full size, unlike load.
        view.setImageResource(resId);
    }

    /**
     * A drawable resource (an icon) shown as it is; the same as loadResource.
     */
    public void loadDrawable(int resId, ImageView view) {
        loadResource(resId, view);
    }

    /**
     * A picture from the network, scaled and cropped to the view; a missing url clears the view.
     */
    public void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            // Cancel first, so an earlier load into this view cannot land after it has been
            // cleared.
            picasso().cancelRequest(view);
            view.setImageDrawable(null);
            return;
        }
        // Picasso cancels any earlier request for the same view, so the last call wins.
        picasso().load(url).fit().centerCrop().into(view);
    }

    /**
     * Like load, with a placeholder view shown until the picture is in.
     */
    public void load(String url, ImageView view, final View placeholder) {
        if (placeholder == null) {
            load(url, view);
            return;
        }
        // Shown before any check; with a missing url or no view it stays visible.
        placeholder.setVisibility(View.VISIBLE);
        if (view == null || url == null || url.isEmpty()) {
            load(url, view);
            return;
        }
        picasso().load(url).fit().centerCrop().into(view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // A failed load leaves the placeholder visible in place of the picture.
                placeholder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A user's picture; without one, the default profile picture.
     */
    public void loadAvatar(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            // Cancel first, so a slow earlier load cannot replace the default picture.
            picasso().cancelRequest(view);
            view.setImageResource(R.drawable.default_profile);
            return;
        }
        picasso().load(url).placeholder(R.drawable.default_profile).fit().centerCrop().into(view);
    }

    /**
     * A cover picture (a cookbook's first recipe).
     */
    public void loadCover(String url, ImageView view) {
        load(url, view);
    }

    /**
     * A picture from a local file (one just picked).
     */
    public void loadFile(java.io.File file, ImageView view) {
        if (view == null || file == null) {
            return;
        }
        // A missing or unreadable file surfaces as a Picasso load failure; it is not checked here.
        picasso().load(file).fit().centerCrop().into(view);
    }

    /**
     * As load, with the placeholder shown until the picture (or for a missing one).
     */
    public void loadWithPlaceholder(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // Empty becomes null because Picasso rejects an empty path but shows the placeholder for a
        // null one. centerInside shows the whole picture uncropped, unlike the other loads.
        picasso().load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder).fit().centerInside().into(view);
    }

    public void displayAvatar(String url, ImageView view) {
        loadAvatar(url, view);
    }

    /**
     * As load, showing loadingView until the picture has come (or failed).
     */
    public void display(String url, ImageView view, final android.view.View loadingView) {
        if (view == null) {
            return;
        }
        boolean missing = url == null || url.isEmpty();
        if (loadingView != null) {
            // With no url nothing will arrive, so the loading view is hidden at once.
            loadingView.setVisibility(missing ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if (missing) {
            load(url, view);
            return;
        }
        picasso().load(url).fit().centerCrop().into(view, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                hide();
            }

            @Override
            public void onError() {
                // A failure also hides the loading view, leaving the image view without a picture.
                hide();
            }

            private void hide() {
                if (loadingView != null) {
                    loadingView.setVisibility(android.view.View.GONE);
                }
            }
        });
    }

    /**
     * A drawable resource as the view's background (a button's round backing).
     */
    public void loadBackground(int resId, View view) {
        if (view != null) {
            // A resId of 0 removes the background.
            view.setBackgroundResource(resId);
        }
    }

    /**
     * As load, with a progress bar shown until the picture has come (or failed).
     */
    public void loadWithProgress(String url, ImageView view, View progress) {
        display(url, view, progress);
    }

    /**
     * A picture from the network into the view (the same as load).
     */
    public void displayImage(String url, ImageView view) {
        load(url, view);
    }
}
