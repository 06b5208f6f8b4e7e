package com.dorrara.dorrara.common.image;

import android.widget.ImageView;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.squareup.picasso.Picasso;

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
        return Picasso.with(ApplicationHolder.getInstance().getApplication());
    }

    /**
     * Loads a drawable resource (a large background) scaled and cropped to the view's size; the
     * view must be laid out or the load waits until it is.
     */
    public void load(int resId, ImageView view) {
        if (view == null || resId == 0) {
            return;
        }
        picasso().load(resId).fit().centerCrop().into(view);
    }

    /**
     * Shows a small drawable resource (an icon) as it is, at once.
     */
    public void loadResource(int resId, ImageView view) {
        if (view == null || resId == 0) {
            return;
        }
        view.setImageResource(resId);
    }
}
