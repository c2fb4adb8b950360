package app.video.handlers;

import com.android.deshi_video.EditActivity;

import app.video.ads.AdCallback;
import app.video.ads.AdManager;

/**
 * Ad callback used by {@code EditActivity}.
 *
 * <ul>
 *   <li>{@link #onAdSkipped()} sets the static "ad is ready" flag.</li>
 *   <li>{@link #onAdClosed()} / {@link #onAdFailed()} both
 *       continue via {@code EditActivity.continueAfterAd()}.</li>
 * </ul>
 */
public class AdShowCallback implements AdCallback {

    public final EditActivity activity;

    public AdShowCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // A closed ad and a failed one are handled alike, so the flow continues either way.
        EditActivity.continueAfterAd(activity);
    }

    @Override
    public void onAdFailed() {
        EditActivity.continueAfterAd(activity);
    }

    @Override
    public void onAdSkipped() {
        // The flag is static, so it is shared by every activity. Nothing here clears it.
        AdManager.adReady = true;
    }
}
