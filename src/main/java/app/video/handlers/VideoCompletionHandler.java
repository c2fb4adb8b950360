package app.video.handlers;

import android.media.MediaPlayer;

import com.android.deshi_video.ShareVideoActivity;

/**
 * Plays the video again from the start when it ends.
 */
public class VideoCompletionHandler implements MediaPlayer.OnCompletionListener {
    public final ShareVideoActivity activity;

    public VideoCompletionHandler(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.mVideoView.start();
    }
}
