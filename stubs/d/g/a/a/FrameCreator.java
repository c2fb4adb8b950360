// Stand-in for a Lottie frame-recording library's frame cursor (package as the app's code has
// it), which no registry serves here.
package d.g.a.a;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;

public class FrameCreator {
    /** The last frame of the animation. */
    public volatile int lastFrame;
    /** The next frame to show. */
    public volatile int nextFrame;
    /** The view the frames are drawn from. */
    public final LottieAnimationView view;

    public FrameCreator(LottieAnimationView view, Activity activity) {
        this.view = view;
        lastFrame = (int) view.getMaxFrame();
        nextFrame = (int) view.getMinFrame();
    }
}
