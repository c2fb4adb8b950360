package app.media.browser;

import app.video.ads.AdCallback;
import app.video.ads.AdManager;

/**
 * Every outcome of the ad AdManager.showAd shows ends in launching MainActivity for the selected video.
 */
public class VideoAdCallback implements AdCallback {

    public final MainVideoAdapter adapter;

    public VideoAdCallback(MainVideoAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onAdClosed() {
        MainVideoAdapter.launchMainActivity(adapter);
    }

    @Override
    public void onAdFailed() {
        MainVideoAdapter.launchMainActivity(adapter);
    }

    @Override
    public void onAdSkipped() {
        AdManager.rewardEarned = true;
        MainVideoAdapter.launchMainActivity(adapter);
    }
}
