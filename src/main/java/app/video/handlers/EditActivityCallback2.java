package app.video.handlers;

import com.android.deshi_video.EditActivity;

import app.video.ads.SaveRequestCallback;

/**
 * Forwards save requests to {@code EditActivity.openShareScreen()} and
 * discard requests to {@code EditActivity.showAdBeforeExport(...)}.
 */
public class EditActivityCallback2 implements SaveRequestCallback {

    public final EditActivity activity;

    public EditActivityCallback2(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveRequested() {
        this.activity.openShareScreen();
    }

    /**
     * Discarding does not save; it goes straight to the ad step before export.
     */
    @Override
    public void onDiscardRequested() {
        EditActivity.showAdBeforeExport(this.activity);
    }
}
