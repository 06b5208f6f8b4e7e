package com.dorrara.dorrara.common.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dorrara.core.file.FileUriHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * The photo a screen is about to upload: a file in the app's cache that a picked or taken picture
 * is written to, and the intents that ask the gallery or the camera for one.
 */
public class ImageFileHelper {

    /**
     * Weak, so keeping the helper does not keep the screen alive.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Made once and then reused: every getter of this helper returns this same file.
     */
    private File file;

    public ImageFileHelper(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * The file the photo goes to (made on first use), or null once the screen is gone.
     */
    public File getTempFile() {
        if (file == null) {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // Only named here, not created on disk; the time in the name keeps files of separate
            // helpers apart.
            file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
        }
        return file;
    }

    /**
     * The same file as getTempFile.
     */
    public File getFile() {
        return getTempFile();
    }

    public File getPhotoFile() {
        return getTempFile();
    }

    /**
     * Asks the gallery for a picture (the tag names what it is for, e.g. "profile").
     */
    public Intent createPickIntent(String tag) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("tag", tag);
        return intent;
    }

    /**
     * Asks the camera to take a picture into the file; null when there is no camera app or the
     * file cannot be offered to it.
     */
    public Intent createCameraIntent(String tag) {
        Context context = contextRef.get();
        File target = getTempFile();
        if (context == null || target == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no activity to take the intent, starting it would throw ActivityNotFoundException,
        // so null is returned instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        try {
            // An IllegalArgumentException here means no content URI can be made for the file, so
            // the camera cannot be offered it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getUriForFile(context, target));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The camera app needs write access to the content URI to store the picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("tag", tag);
        return intent;
    }

    public Intent createCaptureIntent(String tag) {
        return createCameraIntent(tag);
    }

    /**
     * Writes the bitmap to the file as PNG; false when there is nothing to write or it fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        // try-with-resources closes the stream whether compress succeeds or not.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; compress returns false when it
            // fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
