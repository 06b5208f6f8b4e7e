package com.dorrara.dorrara.service;

/**
 * What the article and wiki screens fetch before sharing or playing: the short link of a share
 * URL (the long URL when none could be had) and a video file kept in the cache. Answers come on
 * the main thread.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Told the link to share.
     */
    public interface DownloadCallback {
        void onReceived(String url);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The short link of url (through the server's v3/short_url/).
     */
    public void resolveShareUrl(String url, final DownloadCallback callback) {
        // ShareService answers with the long URL itself when no short link comes back.
        ShareService.getInstance().shortenUrl(url, callback::onReceived);
    }

    /**
     * The same as resolveShareUrl.
     */
    public void download(String url, DownloadCallback callback) {
        resolveShareUrl(url, callback);
    }

    /**
     * Saves the file at url in the cache (one file per url); the callback gets null when it
     * failed.
     */
    public void downloadFile(String url, com.dorrara.dorrara.common.callback.DownloadCallback callback) {
        // The same url always gives the same name, so a later download overwrites the earlier
        // file. A null url gives "media_0".
        String name = "media_" + Integer.toHexString(url == null ? 0 : url.hashCode()) + extension(url);
        ShareService.getInstance().downloadImage(url, name, callback);
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        // The query and fragment are cut off first, so "a/b.mp4?x=1.2" gives ".mp4".
        String path = url.replaceFirst("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash: "host.com/video" gives "", not ".com/video".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
