/*
 * Requests a native ad into a placeholder only when given an Activity while ads are enabled;
 * otherwise the placeholder is hidden at once through the callback's failure path.
 */
package app.video.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import core.util.AppUtils;

/** Fills a small ad placeholder with a native ad. */
public class SmallAdLoader {
    public static void load(Context context, FrameLayout container) {
        NativeAdCallback callback = new NativeAdCallback(context, container);
        if (context instanceof Activity && AdConfig.isAdEnabled(context)) {
            AppUtils.loadNativeAd((Activity) context, callback);
        } else {
            callback.onAdFailed();
        }
    }
}
