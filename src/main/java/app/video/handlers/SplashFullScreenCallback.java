/*
 * Reacts to the splash interstitial's full-screen events and reaches the splash activity through
 * the SplashAdLoadCallback that created it. Dismissal clears the stored ad and goes to the first
 * activity. A failure to show clears it, sets AdManager.adFailed and falls back to
 * AdManager.showAd with a SplashAdCallback, the same path as a failed load. Showing the ad only
 * logs.
 */
package app.video.handlers;

import android.util.Log;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashFullScreenCallback extends FullScreenContentCallback {

    public final SplashAdLoadCallback owner;

    public SplashFullScreenCallback(SplashAdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashActivity activity = owner.activity;
        activity.interstitialAd = null;
        activity.goToFirstActivity();
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashActivity activity = owner.activity;
        activity.interstitialAd = null;
        AdManager.adFailed = true;
        AdManager.showAd(activity, new SplashAdCallback(activity));
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
