/*
 * Restarts the scroll screen's music each time an animation repeats, so the sound starts over with
 * every loop. The player is stopped and ScrollMainActivity.startMusic runs only when both the
 * player and lottieView exist. Start, end and cancel events are ignored.
 */
package app.video.handlers;

import android.animation.Animator;

import com.android.deshi_video.ScrollMainActivity;

public class ScrollAnimationListener implements Animator.AnimatorListener {
    public final ScrollMainActivity activity;

    public ScrollAnimationListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (activity.mediaPlayer != null && activity.lottieView != null) {
            activity.mediaPlayer.stop();
            ScrollMainActivity.startMusic(activity);
        }
    }
}
