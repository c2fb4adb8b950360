/*
 * Handles the splash interstitial's load result. A loaded ad is stored on the activity, shown at
 * once and given a SplashFullScreenCallback for its later events. A failed load clears the stored
 * ad and sets AdManager.adFailed. It then hands over to AdManager.showAd with a SplashAdCallback,
 * which calls goToFirstActivity when that ad closes or fails.
 */
package app.video.handlers;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashAdLoadCallback extends InterstitialAdLoadCallback {

    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.interstitialAd = null;
        AdManager.adFailed = true;
        AdManager.showAd(activity, new SplashAdCallback(activity));
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        interstitialAd.show(activity);
        interstitialAd.setFullScreenContentCallback(new SplashFullScreenCallback(this));
    }
}
