/*
 * Loads the middle interstitial afresh on every showAd call, shows it as soon as it arrives and
 * reports the outcome to the given AdCallback. Dismissal sets pendingNavigation before onAdClosed,
 * and a load failure sets adFailed before onAdFailed, while a failure to show only calls
 * onAdFailed. These flags are static and nothing in this class clears them, so they stay set for
 * every later caller.
 */
package app.video.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The fallback full-screen ad a screen shows before it goes on. When the ad is closed,
 * pendingNavigation is set as well, so a screen that comes back in onRestart goes on from there.
 */
public class AdManager {
    public static AdManager instance;
    public static boolean pendingNavigation;
    public static boolean adFailed;
    public static boolean adReady;
    public static boolean adsDisabled;
    public static boolean rewardEarned;

    public static void showAd(final Context context, final AdCallback callback) {
        if (instance == null) {
            instance = new AdManager();
        }
        // No loaded ad is kept between calls: each call sends a new request, so the ad appears
        // only after that request completes.
        InterstitialAd.load(context, AdConfig.middleInterstitialId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                pendingNavigation = true;
                                callback.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                callback.onAdFailed();
                            }
                        });
                        // The cast needs context to be an Activity; any other Context throws
                        // ClassCastException once the ad has loaded.
                        ad.show((Activity) context);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        adFailed = true;
                        callback.onAdFailed();
                    }
                });
    }
}
