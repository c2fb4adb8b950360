package app.video.handlers;

import android.view.View;

import com.android.deshi_video.ShareVideoActivity;

/**
 * Loads the exported video into the share screen's player and starts it.
 */
public class VideoStartTask implements Runnable {
    public final ShareVideoActivity activity;

    public VideoStartTask(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mVideoView.setVideoPath(activity.videoPath);
        activity.mVideoView.start();
        activity.mImgPlay.setVisibility(View.GONE);
        activity.progress.setVisibility(View.GONE);
    }
}
