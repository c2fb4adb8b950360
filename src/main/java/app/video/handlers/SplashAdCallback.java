/*
 * Moves on from the splash screen after an ad: a closed or failed ad leads to goToFirstActivity. A
 * skipped ad only sets the static AdManager.adsDisabled and does not call goToFirstActivity.
 */
package app.video.handlers;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdCallback;
import app.video.ads.AdManager;

public class SplashAdCallback implements AdCallback {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.goToFirstActivity();
    }

    @Override
    public void onAdFailed() {
        activity.goToFirstActivity();
    }

    @Override
    public void onAdSkipped() {
        AdManager.adsDisabled = true;
    }
}
