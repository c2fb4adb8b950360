package app.video.handlers;

import com.android.deshi_video.EditActivity;

/**
 * Translates a transcoding status string into a message for the
 * activity's message handler:
 *
 * <ul>
 *   <li>{@code -1} for failed or stopped.
 *   <li>{@code 0} for finished OK.
 * </ul>
 */
public class TranscodeStatusRunnable implements Runnable {

    public final EditActivity activity;
    public final String status;

    /**
     * status must not be null, because run() calls equals on it.
     */
    public TranscodeStatusRunnable(EditActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        // Matching is exact and case-sensitive, so any other text sends no message. A failure to
        // send is only logged.
        if (status.equals("Transcoding Status: Failed")) {
            try {
                activity.messageHandler.sendEmptyMessage(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status.equals("Transcoding Status: Stopped")) {
            try {
                activity.messageHandler.sendEmptyMessage(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status.equals("Transcoding Status: Finished OK")) {
            try {
                activity.messageHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
