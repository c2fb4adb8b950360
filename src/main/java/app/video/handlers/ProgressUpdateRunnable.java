package app.video.handlers;

import com.android.deshi_video.EditActivity;

/**
 * Sets the progress bar and the percentage label on the UI thread.
 */
public class ProgressUpdateRunnable implements Runnable {

    public final EditActivity activity;
    public final int progress;
    /** When set, the progress is also stored as the new base offset. */
    public final boolean storeAsOffset;

    public ProgressUpdateRunnable(EditActivity activity, int progress,
                                  boolean storeAsOffset) {
        this.activity = activity;
        this.progress = progress;
        this.storeAsOffset = storeAsOffset;
    }

    public void run() {
        activity.progressBar.setProgress(progress);
        if (storeAsOffset) {
            activity.progressOffset = progress;
        }
        // The value is read back from the bar, so the label reflects it after the bar clamps it to
        // its range. Integer division applies, e.g. 1500 * 100 / 6000 gives "25%".
        long percentage = (activity.progressBar.getProgress() * 100);
        activity.percentText.setText(
                ((int) (percentage / activity.progressMax)) + "%");
    }
}
