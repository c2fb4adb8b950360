package app.video.ads;

/** Outcome of AdManager.showAd. */
public interface AdCallback {
    void onAdClosed();

    void onAdFailed();

    void onAdSkipped();
}
