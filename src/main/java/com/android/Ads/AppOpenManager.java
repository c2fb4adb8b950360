package com.android.Ads;

/**
 * Flags the screens set when the app goes out on purpose (store, share, browser), so that coming
 * back is not taken for a fresh open.
 */
public class AppOpenManager {
    public static boolean skipAppOpenAd;
    public static boolean launchedExternally;
}
