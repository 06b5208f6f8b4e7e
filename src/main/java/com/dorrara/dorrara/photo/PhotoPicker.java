package com.dorrara.dorrara.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrara.dorrara.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo from the camera or the gallery into a file of the app's cache: createIntent asks
 * for one, handleResult turns the answer (a picked image's Uri, or the camera's bitmap) into the
 * file.
 */
public class PhotoPicker {

    /** Told the photo's file, or null when the answer held no readable photo. */
    public interface Callback {
        void onPhotoProcessed(File file);
    }

    /** Choose from the gallery, or take one with the camera. */
    public Intent createIntent(Context context) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, null);
        // Adds the camera to the chooser next to the gallery pickers.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    /**
     * Writes the photo of a picker answer to a new file; with a maximum size (both above 0) a
     * larger photo is scaled down to fit it, else a picked image is copied as it is.
     */
    public void handleResult(Intent data, int maxWidth, int maxHeight, Callback callback) {
        // Each result gets a new file named by time in the cache dir, which the system may clear.
        File file = new File(BaseApplication.getAppContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        boolean written = false;
        try {
            if (data != null && data.getData() != null) {
                // Scaling needs both bounds above 0. Otherwise the picked bytes are copied
                // unchanged, whatever their format, into this .jpg file.
                written = (maxWidth > 0 && maxHeight > 0) ? writeScaled(decode(data.getData()), maxWidth, maxHeight, file)
                        : copy(data.getData(), file);
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // Without bounds, the bitmap is only re-encoded as JPEG.
                written = writeScaled((Bitmap) data.getExtras().get("data"), maxWidth, maxHeight, file);
            }
        } catch (IOException e) {
            // A failed write may leave a partial file behind, but the callback still gets null.
            written = false;
        }
        callback.onPhotoProcessed(written ? file : null);
    }

    private static InputStream open(Uri uri) throws IOException {
        // File Uris are read directly. Any other Uri goes through the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = BaseApplication.getAppContext().getContentResolver().openInputStream(uri);
        // openInputStream can return null. This turns that into an IOException so the callback
        // gets null.
        if (in == null) {
            throw new IOException("no content at " + uri);
        }
        return in;
    }

    private static boolean copy(Uri uri, File file) throws IOException {
        try (InputStream in = open(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    private static Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = open(uri)) {
            // Returns null when the data is not a decodable image, and writeScaled then reports no
            // file.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static boolean writeScaled(Bitmap bitmap, int maxWidth, int maxHeight, File file) throws IOException {
        if (bitmap == null) {
            return false;
        }
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            // The smaller ratio keeps the aspect. Example: 4000x3000 into 1024x1024 gives scale
            // 0.256, so the result is 1024x768.
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            // max(1, ...) keeps a very thin image at least one pixel wide or tall.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. A false return from compress makes the callback get null.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
