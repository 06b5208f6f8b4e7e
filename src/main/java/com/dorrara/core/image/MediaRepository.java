package com.dorrara.core.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Pictures fetched for use outside an ImageView (e.g. to attach to a share). Blocking: call it
 * off the main thread.
 */
public class MediaRepository {

    private static final MediaRepository INSTANCE = new MediaRepository();

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The picture at url (from Picasso's cache when it is there); null when there is no url or it
     * cannot be had.
     */
    public Bitmap getImage(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            // Picasso's get() blocks, and it throws IllegalStateException on the main thread.
            return Picasso.with(context).load(url).get();
        } catch (IOException e) {
            return null;
        }
    }
}
