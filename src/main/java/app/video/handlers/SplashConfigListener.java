package app.video.handlers;

import android.util.Log;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdConfig;

/**
 * Copies the remote ad unit IDs and counters into AdConfig statics. The task result is never
 * checked, so this also runs after a failed fetch.
 */
public class SplashConfigListener implements d.j.b.b.i.c_2<Boolean> {
    public final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.j.b.b.i.h_2<Boolean> task) {

        activity.remoteConfig.c();
        try {
            // The results of this read and of the full-ads flag read are discarded. Only values
            // assigned to AdConfig are kept.
            activity.remoteConfig.f("Admob_Appid_DeshiVideoStatus");
            AdConfig.nativeId = activity.remoteConfig.f("Admob_Native_DeshiVideoStatus");
            AdConfig.bannerId = activity.remoteConfig.f("Admob_Banner_DeshiVideoStatus");
            AdConfig.splashId = activity.remoteConfig.f("Admob_Interstitial_Splash_DeshiVideoStatus");
            AdConfig.middleId = activity.remoteConfig.f("Admob_Interstitial_Middle_DeshiVideoStatus");
            AdConfig.appOpenId = activity.remoteConfig.f("Admob_App_Open_Ads_DeshiVideoStatus");
            activity.remoteConfig.d("FullAdsTF_DeshiVideoStatus");

            // A blank or non-numeric counter makes parseInt throw NumberFormatException, which
            // skips the log lines below. The IDs already assigned stay set. Both counters read the
            // same key, so they start equal.
            AdConfig.middleCounter = Integer.parseInt(activity.remoteConfig.f("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
            AdConfig.middleCounterAlt = Integer.parseInt(activity.remoteConfig.f("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));

            Log.e("id_appid", activity.remoteConfig.f("Admob_Appid_DeshiVideoStatus"));
            Log.e("id_native", activity.remoteConfig.f("Admob_Native_DeshiVideoStatus"));
            Log.e("id_banner", activity.remoteConfig.f("Admob_Banner_DeshiVideoStatus"));
            Log.e("id_splash", activity.remoteConfig.f("Admob_Interstitial_Splash_DeshiVideoStatus"));
            Log.e("id_middle", activity.remoteConfig.f("Admob_Interstitial_Middle_DeshiVideoStatus"));
            Log.e("id_open", activity.remoteConfig.f("Admob_App_Open_Ads_DeshiVideoStatus"));
            Log.e("id_counter", activity.remoteConfig.f("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
            Log.e("id_counter1", activity.remoteConfig.f("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));

            Log.e("id_tf", activity.remoteConfig.f("FullAdsTF_DeshiVideoStatus"));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
