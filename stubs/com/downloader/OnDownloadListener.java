// Stand-in for PRDownloader's completion listener, which no registry serves here.
package com.downloader;

public interface OnDownloadListener {
    /** The file is complete at dir/name. */
    void onDownloadComplete();

    /** The download failed; no file is left behind. */
    void onError(Error error);
}
