// Stand-in for a Lottie frame-recording library's frame cursor (name as the app's code has it),
// which no registry serves here.
package d.g.a.a;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;

public class a_2 {
    /** The last frame of the animation. */
    public volatile int a;
    /** The next frame to show. */
    public volatile int b;
    /** The view the frames are drawn from. */
    public final LottieAnimationView c;

    public a_2(LottieAnimationView view, Activity activity) {
        c = view;
        a = (int) view.getMaxFrame();
        b = (int) view.getMinFrame();
    }
}
