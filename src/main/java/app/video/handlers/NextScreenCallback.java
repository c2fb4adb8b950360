package app.video.handlers;

import com.android.deshi_video.FirstActivity;
import app.video.ads.AdCallback;
import app.video.ads.AdManager;

/**
 * A closed or failed ad runs FirstActivity's pending action. A skipped ad only disables ads
 * globally and does not navigate.
 */
public class NextScreenCallback implements AdCallback {
    public final FirstActivity activity;

    public NextScreenCallback(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        FirstActivity.resumePendingAction(activity);
    }

    @Override
    public void onAdFailed() {
        FirstActivity.resumePendingAction(activity);
    }

    @Override
    public void onAdSkipped() {
        AdManager.adsDisabled = true;
    }
}
