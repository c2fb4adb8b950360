/*
 * Callback pair reporting whether the shared interstitial closed or failed.
 */
package app.video.ads;

/** Outcome of InterstitialAdManager.showInterstitial. */
public interface InterstitialCallback {
    void onAdClosed();

    void onAdFailed();
}
