package app.video.handlers;

import com.android.deshi_video.EditActivity;

import app.video.ads.InterstitialCallback;

/**
 * Forwards save requests to {@code EditActivity.openShareScreen()} and
 * discard requests to {@code EditActivity.showAdBeforeExport(...)}.
 */
public class EditActivityCallback2 implements InterstitialCallback {

    public final EditActivity activity;

    public EditActivityCallback2(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openShareScreen();
    }

    /**
     * Discarding does not save; it goes straight to the ad step before export.
     */
    @Override
    public void onAdFailed() {
        EditActivity.showAdBeforeExport(this.activity);
    }
}
