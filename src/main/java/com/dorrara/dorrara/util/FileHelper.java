package com.dorrara.dorrara.util;

import android.graphics.Bitmap;

import com.dorrara.dorrara.app.ApplicationHolder;
import com.dorrara.dorrara.common.image.ImageFileHelper;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class FileHelper {

    /**
     * The cache folder of the step videos the players download (made when missing).
     */
    public static File getVideoCacheDir() {
        File dir = new File(ApplicationHolder.getInstance().getApplication().getCacheDir(), "video");
        // The folder is checked on every call, since the system may clear the cache folder at any
        // time.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Saves a picture to share as cache/images/share_<time>.png (the folder the FileProvider
     * serves); its path, or null when there is no picture or it cannot be written.
     */
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(ApplicationHolder.getInstance().getApplication().getCacheDir(), "images");
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The time makes each share a new file. Two saves in the same millisecond would write the
        // same file.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        return ImageFileHelper.saveBitmap(bitmap, file) ? file.getPath() : null;
    }
}
