package app.video.handlers;

import com.android.deshi_video.EditActivity;

import app.video.ads.InterstitialCallback;

/**
 * After the export's interstitial: a closed ad goes on to {@code EditActivity.openShareScreen()},
 * a failed one to {@code EditActivity.showAdThenContinue(...)}.
 */
public class ExportInterstitialCallback implements InterstitialCallback {

    public final EditActivity activity;

    public ExportInterstitialCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openShareScreen();
    }

    /**
     * A failed interstitial goes straight to the ad step before export.
     */
    @Override
    public void onAdFailed() {
        EditActivity.showAdThenContinue(this.activity);
    }
}
