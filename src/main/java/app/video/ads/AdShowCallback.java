package app.video.ads;

import android.app.Activity;

/** The splash's native ad request: it has no placeholder of its own. */
public class AdShowCallback extends NativeAdCallback {
    public AdShowCallback(Activity activity) {
        super(activity, null);
    }
}
