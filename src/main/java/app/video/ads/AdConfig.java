package app.video.ads;

import android.content.Context;

import core.util.AppUtils;

/**
 * Ad unit ids and the interstitial counter. SplashActivity fills them from Remote Config.
 */
public class AdConfig {
    public static String nativeId = "";
    public static String bannerId = "";
    public static String splashInterstitialId = "";
    public static String middleInterstitialId = "";
    public static String appOpenId = "";

    /** Clicks since the last interstitial; one shows when it reaches clickInterval. */
    public static int clickCount = 0;
    public static int clickInterval = 3;

    /** Ads are tried only online and until a screen has turned them off. */
    public static boolean isAdEnabled(Context context) {
        return !AdManager.adsDisabled && AppUtils.isNetworkAvailable(context);
    }
}
