/*
 * Handles a tap on a video row by recording the row in the adapter and ignoring rapid repeats.
 * When ads are enabled and the shared counter has reached the interval, it shows an interstitial
 * before opening MainActivity; otherwise it opens MainActivity at once.
 */
package app.media.browser;

import android.view.View;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.ads.InterstitialAdManager;
import app.video.ads.InterstitialCallback;

import core.util.AppUtils;

public class MainVideoClickListener implements View.OnClickListener {
    public final MainVideoAdapter adapter;
    public final int position;

    public MainVideoClickListener(MainVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Stored before the repeat check, so even an ignored tap updates selectedPosition.
        adapter.selectedPosition = this.position;
        if (AppUtils.isDoubleClick(1500)) {
            return;
        }
        if (AdConfig.isAdEnabled(adapter.activity)) {
            // an interstitial is shown once the click counter reaches the interval
            if (AdConfig.clickCount == AdConfig.clickInterval) {
                InterstitialAdManager.getInstance().showInterstitial(adapter.activity, new InterstitialCallback() {
                    @Override
                    public void onAdClosed() {
                        MainVideoAdapter.launchMainActivity(adapter);
                    }

                    @Override
                    public void onAdFailed() {
                        // If the interstitial fails, AdManager.showAd tries another ad instead.
                        AdManager.showAd(adapter.context, new VideoAdCallback(adapter));
                    }
                });
                // The counter resets when the ad is requested, not when it closes.
                AdConfig.clickCount = 0;

            } else {
                AdConfig.clickCount++;
                MainVideoAdapter.launchMainActivity(adapter);

            }
        } else {
            MainVideoAdapter.launchMainActivity(adapter);

        }
    }
}
