package app.video.handlers;

import android.animation.Animator;

import com.android.deshi_video.EditActivity;

/**
 * Restarts the music whenever the Lottie animation repeats, as long as both
 * the player and the Lottie view are still there.
 */
public class AnimationRepeatListener
        implements Animator.AnimatorListener {

    public final EditActivity activity;

    public AnimationRepeatListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // On each repeat the music is stopped and restarted from musicStartPos, realigning audio
        // with the loop start. Once either the player or the Lottie view is null, nothing happens.
        if (activity.mediaPlayer != null
                && activity.mLottieView != null) {
            activity.mediaPlayer.stop();
            activity.playMusic(activity.musicFile, activity.musicStartPos);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) { }
}
