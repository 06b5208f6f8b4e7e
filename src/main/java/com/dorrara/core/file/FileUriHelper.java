package com.dorrara.core.file;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * content:// URIs other apps may read, for the app's own files (FileProvider authority
 * "<package>.fileprovider").
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the FileProvider declared for the package; a file outside its
        // configured paths makes it throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
