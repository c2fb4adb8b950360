/*
 * Keeps one shared interstitial behind a lazily created singleton. showInterstitial stores the
 * caller's callback, then either shows the loaded ad or sets showWhenLoaded and starts a load
 * whose result shows the ad or reports failure. Both paths end in finish, which hands the outcome
 * to the stored callback at most once and then forgets it.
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
 * The shared "middle" interstitial. A show without a loaded ad loads one and shows it when it
 * comes; the callback hears how it ended.
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    /**
     * Set only between a successful load and that ad's dismissal or show failure, so a shown ad is
     * never shown again.
     */
    public InterstitialAd interstitialAd;
    public InterstitialCallback callback;
    /**
     * Set when a show is asked for before any ad has loaded; cleared by whichever load outcome
     * arrives next.
     */
    public boolean showWhenLoaded;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /** Makes sure the shared manager exists before a load. */
    public static void prepare(Context context) {
        getInstance();
    }

    public void showInterstitial(Activity activity, InterstitialCallback callback) {
        // A second call before the first ad ends replaces the callback, so only the latest caller
        // hears the outcome.
        this.callback = callback;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            showWhenLoaded = true;
            loadAd(activity);
        }
    }

    public void loadAd(final Activity activity) {
        InterstitialAd.load(activity, AdConfig.middleInterstitialId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                finish(false);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                interstitialAd = null;
                                finish(true);
                            }
                        });
                        if (showWhenLoaded) {
                            showWhenLoaded = false;
                            ad.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                        // A failed load that no show is waiting for reports nothing.
                        if (showWhenLoaded) {
                            showWhenLoaded = false;
                            finish(true);
                        }
                    }
                });
    }

    private void finish(boolean failed) {
        // The field is cleared before the callback runs, so a callback that starts another show
        // can store a new callback without it being wiped.
        InterstitialCallback done = callback;
        callback = null;
        if (done == null) {
            return;
        }
        if (failed) {
            done.onAdFailed();
        } else {
            done.onAdClosed();
        }
    }
}
