/*
 * Restarts the main screen's music each time an animation repeats, so the sound starts over with
 * every loop. The player is stopped and MainActivity.prepareMusicPlayer runs only when both the
 * player and the Lottie view exist. Start, end and cancel events are ignored.
 */
package app.video.handlers;

import android.animation.Animator;

import com.android.deshi_video.MainActivity;

public class MainAnimationListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public MainAnimationListener(MainActivity activity) {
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
        if (activity.mediaPlayer != null && activity.mLottieView != null) {
            activity.mediaPlayer.stop();
            MainActivity.prepareMusicPlayer(activity);
        }
    }
}
