package app.video.handlers;

import android.net.Uri;
import android.view.View;

import com.android.deshi_video.ScrollMainActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import java.io.File;

/**
 * Called once the Lottie composition has loaded.
 *
 * <ol>
 *   <li>Start the music.</li>
 *   <li>Hand the composition to the Lottie view and show it.</li>
 *   <li>Swap the progress view for the make button.</li>
 *   <li>Reload the alpha video from the overlay file and set it to loop.</li>
 * </ol>
 */
public class CompositionLoadListener implements LottieListener<LottieComposition> {

    public final ScrollMainActivity activity;

    public CompositionLoadListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // The music is started before the composition is set and shown.
        ScrollMainActivity.startMusic(activity);
        activity.lottieView.setComposition(composition);
        activity.lottieView.playAnimation();
        activity.lottieView.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.GONE);
        activity.makeButton.setVisibility(View.VISIBLE);

        // The video is reloaded only if a video view exists. A failure in stop, reset or loading
        // is swallowed, and the Lottie view stays visible anyway.
        if (activity.videoView != null) {
            try {
                activity.videoView.stop();
                activity.videoView.reset();
                activity.videoView.setVideoFromUri(activity, Uri.fromFile(
                        new File(activity.overlayPath)));
                activity.videoView.setLooping(true);
            } catch (Exception e) {
            }
        }
    }
}
