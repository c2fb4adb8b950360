package app.video.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Receives the outcome of AppUtils.loadNativeAd for one placeholder. Without an ad the
 * placeholder is hidden, so the screen lays out as if it were not there.
 */
public class NativeAdCallback {
    public final Context context;
    public final FrameLayout container;

    public NativeAdCallback(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
    }

    public void onAdFailed() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
