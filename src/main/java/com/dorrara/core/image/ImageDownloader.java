package com.dorrara.core.image;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads remote images into views through Picasso.
 */
public class ImageDownloader {

    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * A step photo filling its view; the progress view hides once the load ends either way.
     */
    public void loadStepImage(String url, ImageView target, View progress) {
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
            progress.setVisibility(View.INVISIBLE);
        }
    }
}
