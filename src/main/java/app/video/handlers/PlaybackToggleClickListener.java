package app.video.handlers;

import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.ScrollMainActivity;

/**
 * Play/pause click handler. Toggles the Lottie preview together with the
 * music player and the alpha video.
 */
public class PlaybackToggleClickListener implements View.OnClickListener {

    public final ScrollMainActivity activity;

    public PlaybackToggleClickListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.shouldIgnoreClick()) {
            return;
        }
        // A true shouldResume means playback is running, so this branch pauses. Playing music is
        // paused and its position saved, the video's too when it plays; positions not saved stay
        // for the next resume.
        if (activity.shouldResume) {
            activity.playImage.setVisibility(View.VISIBLE);
            activity.lottieView.pauseAnimation();
            if (activity.mediaPlayer != null
                    && activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
                activity.musicPosition =
                        activity.mediaPlayer.getCurrentPosition();
                if (activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    activity.videoPosition =
                            activity.videoView.getCurrentPosition();
                }
            }
            activity.shouldResume = false;
        } else {
            activity.playImage.setVisibility(View.GONE);
            activity.lottieView.resumeAnimation();
            // Both players seek to their saved positions before starting, so they resume from
            // where they were paused. Without both objects only the icon and the Lottie view
            // change.
            if (activity.mediaPlayer != null && activity.videoView != null) {
                activity.mediaPlayer.seekTo(activity.musicPosition);
                activity.videoView.mediaPlayer.seekTo(activity.videoPosition);
                activity.mediaPlayer.start();
                activity.videoView.start();
            }
            activity.shouldResume = true;
        }
    }
}
