package com.dorrara.dorrara.common.callback;

import java.io.File;

/**
 * Told where a downloaded file was saved; null when the download failed.
 */
public interface DownloadCallback {

    /**
     * Implementations must check for null before using the file.
     */
    void onDownloaded(File file);
}
