package app.video.handlers;

import com.android.deshi_video.ScrollMainActivity;

import d.f.d_2;
import d.f.g_2;

/**
 * Download progress listener that ignores progress updates.
 */
public class EmptyDownloadListener implements d_2 {

    public final ScrollMainActivity activity;

    public EmptyDownloadListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every update is dropped, so no download progress is shown.
     */
    @Override
    public void a(g_2 progress) {
        // No-op.
    }
}
