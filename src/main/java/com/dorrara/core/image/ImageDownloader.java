package com.dorrara.core.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads remote images into views through Picasso.
 */
public class ImageDownloader {

    /**
     * Holds no state apart from pending downloads, so one instance serves the whole app.
     */
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * A step photo filling its view; the progress view hides once the load ends either way.
     */
    public void loadStepImage(String url, ImageView target, View progress) {
        // fit() defers the load until the view has a size.
        into(Picasso.with(target.getContext()).load(url).fit().centerCrop(), target, progress);
    }

    /**
     * A step photo shown whole inside its view (the step list).
     */
    public void loadStepsImage(String url, ImageView target, View progress) {
        into(Picasso.with(target.getContext()).load(url).fit().centerInside(), target, progress);
    }

    private void into(RequestCreator request, ImageView target, final View progress) {
        if (progress != null) {
            // Shown before the request starts, since an image from the memory cache may answer at
            // once.
            progress.setVisibility(View.VISIBLE);
        }
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                hide(progress);
            }

            @Override
            public void onError() {
                hide(progress);
            }
        });
    }

    private static void hide(View progress) {
        if (progress != null) {
            // INVISIBLE rather than GONE, so the layout does not shift.
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hears where a downloaded image was saved.
     */
    public interface DownloadCallback {
        void onDownloaded(File file);
    }

    // Picasso keeps targets weakly; these are held until their download ends.
    private final Set<Target> downloads = new HashSet<>();

    /**
     * Downloads an image into the app's cache (cache/images/, as PNG) and hands over the file; a
     * failed download calls nothing.
     */
    public void download(final Activity activity, String url, final DownloadCallback callback) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                // Released first, so every outcome frees the target, including the early returns
                // below.
                downloads.remove(this);
                File directory = new File(activity.getCacheDir(), "images");
                // A new file for each download, named by the current time in milliseconds.
                File file = new File(directory, "shared_" + System.currentTimeMillis() + ".png");
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // A write failure ends like a failed download: the callback is not called.
                    return;
                }
                callback.onDownloaded(file);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                downloads.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        downloads.add(target);
        Picasso.with(activity).load(url).into(target);
    }

    /**
     * A picture cropped to fill its view; a missing URL leaves the view empty.
     */
    public void load(String url, ImageView target) {
        // Picasso rejects an empty path but treats null as no image, so both map to null.
        Picasso.with(target.getContext()).load(url == null || url.isEmpty() ? null : url).fit().centerCrop().into(target);
    }

    /**
     * A picture filling its view (the recipe's cover behind the photo screen).
     */
    public void display(String url, ImageView target) {
        load(url, target);
    }

    /**
     * A picture as the backdrop of a screen (the rating screen's recipe photo).
     */
    public void displayBackground(String url, ImageView target) {
        load(url, target);
    }
}
