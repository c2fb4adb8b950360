/*
 * Animation update listener bound to an edit screen; onAnimationUpdate has an empty body, so every
 * frame update is ignored.
 */
package app.video.handlers;

import android.animation.ValueAnimator;

import com.android.deshi_video.EditActivity;

public class EditAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final EditActivity activity;

    public EditAnimationListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
    }
}
