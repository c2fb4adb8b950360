/*
 * Lets a download run with no progress display, since every update is dropped.
 */
package app.video.handlers;

import com.android.deshi_video.ScrollMainActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Download progress listener that ignores progress updates.
 */
public class EmptyDownloadListener implements OnProgressListener {

    public final ScrollMainActivity activity;

    public EmptyDownloadListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // No-op.
    }
}
