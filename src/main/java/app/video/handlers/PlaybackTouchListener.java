/*
 * Toggles preview playback from touch, sharing shouldResume, musicPosition and videoPosition with
 * the click listener, so either control can pause and the other resume. Every event that passes
 * the ignore check flips the state, including each down, move and up event of one gesture.
 */
package app.video.handlers;

import android.view.MotionEvent;
import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.ScrollMainActivity;

/**
 * Touch variant of {@link PlaybackToggleClickListener}: any touch on the
 * view toggles playback.
 */
public class PlaybackTouchListener implements View.OnTouchListener {

    public final ScrollMainActivity activity;

    public PlaybackTouchListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppUtils.shouldIgnoreClick()) {
            // Returning false leaves the event unconsumed, so other handlers may still receive it.
            return false;
        }
        // This mirrors PlaybackToggleClickListener. Playing music is paused and its position saved,
        // the video's too when it plays, and resume seeks both before starting.
        if (activity.shouldResume) {
            activity.playImage.setVisibility(View.VISIBLE);
            activity.lottieView.pauseAnimation();
            // The video is paused only inside the music check, so with no music playing the video
            // keeps running and its position is not saved.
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
            // Resume needs both players; if either is null only the animation resumes. Positions
            // are in milliseconds, e.g. musicPosition 4200 seeks the music to 4.2 s before start.
            if (activity.mediaPlayer != null && activity.videoView != null) {
                activity.mediaPlayer.seekTo(activity.musicPosition);
                activity.videoView.mediaPlayer.seekTo(activity.videoPosition);
                activity.mediaPlayer.start();
                activity.videoView.start();
            }
            activity.shouldResume = true;
        }
        // Consumes the event, so the view's own click handling does not run for it.
        return true;
    }
}
