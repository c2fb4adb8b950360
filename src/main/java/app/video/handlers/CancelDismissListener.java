package app.video.handlers;

import android.content.DialogInterface;

import com.android.deshi_video.ScrollMainActivity;

/**
 * Cancel listener of the preview dialog. Stops and releases the music
 * player and releases the alpha video if they are playing.
 */
public class CancelDismissListener implements DialogInterface.OnCancelListener {

    public final ScrollMainActivity activity;

    public CancelDismissListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only media that is playing is released; paused media keeps its reference. The fields are
        // nulled so later checks skip the released objects.
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.videoView.release();
            activity.videoView = null;
        }
    }
}
