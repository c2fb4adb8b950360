/*
 * Download progress listener for the main screen whose onProgress ignores every update; it only
 * holds the activity.
 */
package app.video.handlers;

import com.android.deshi_video.MainActivity;

public class MainNoOpListener implements com.downloader.OnProgressListener {
    public final MainActivity activity;

    public MainNoOpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {
    }
}
