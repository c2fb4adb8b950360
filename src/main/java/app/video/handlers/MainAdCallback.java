/*
 * Continues from an ad on the main screen: whether the ad closes or fails, startImagesSelector
 * runs. A skipped ad only sets the static AdManager.adsDisabled and does not open the selector.
 */
package app.video.handlers;

import com.android.deshi_video.MainActivity;
import app.video.ads.AdCallback;
import app.video.ads.AdManager;

public class MainAdCallback implements AdCallback {
    public final MainActivity activity;

    public MainAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startImagesSelector();
    }

    @Override
    public void onAdFailed() {
        activity.startImagesSelector();
    }

    @Override
    public void onAdSkipped() {
        AdManager.adsDisabled = true;
    }
}
