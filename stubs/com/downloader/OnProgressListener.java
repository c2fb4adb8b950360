// Stand-in for PRDownloader's progress listener, which no registry serves here.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
