package app.media.browser;

import app.media.ads.AdCallback;
import app.media.ads.AdManager;

/**
 * Every outcome of the rewarded ad ends in launching MainActivity for the selected video.
 */
public class VideoAdCallback implements AdCallback {

    public final MainVideoAdapter adapter;

    public VideoAdCallback(MainVideoAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onFinished() {
        MainVideoAdapter.launchMainActivity(adapter);
    }

    @Override
    public void onSkipped() {
        MainVideoAdapter.launchMainActivity(adapter);
    }

    @Override
    public void onRewarded() {
        AdManager.rewardEarned = true;
        MainVideoAdapter.launchMainActivity(adapter);
    }
}
