/*
 * Copies ad settings from activity.remoteConfig into static AdConfig fields when a config task
 * completes, then logs them. task is never consulted, so activation and the reads run whether the
 * fetch succeeded or not.
 */
package app.video.handlers;

import android.util.Log;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SplashConfigListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {

        activity.remoteConfig.activate();
        try {
            // Five unit IDs are stored in order; if a later step throws, the ones already assigned
            // stay set.
            AdConfig.nativeId = activity.remoteConfig.getString("Admob_Native_DeshiVideoStatus");
            AdConfig.bannerId = activity.remoteConfig.getString("Admob_Banner_DeshiVideoStatus");
            AdConfig.splashInterstitialId = activity.remoteConfig.getString("Admob_Interstitial_Splash_DeshiVideoStatus");
            AdConfig.middleInterstitialId = activity.remoteConfig.getString("Admob_Interstitial_Middle_DeshiVideoStatus");
            AdConfig.appOpenId = activity.remoteConfig.getString("Admob_App_Open_Ads_DeshiVideoStatus");

            // Both counters are parsed from the same key, so a value of "3" sets clickCount and
            // clickInterval to 3. A value that is not a number makes parseInt throw, which skips
            // clickInterval and every log line below.
            AdConfig.clickCount = Integer.parseInt(activity.remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
            AdConfig.clickInterval = Integer.parseInt(activity.remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));

            // Each logged value is read again from the config rather than from AdConfig, and all
            // are logged at error level under id_ tags.
            Log.e("id_appid", activity.remoteConfig.getString("Admob_Appid_DeshiVideoStatus"));
            Log.e("id_native", activity.remoteConfig.getString("Admob_Native_DeshiVideoStatus"));
            Log.e("id_banner", activity.remoteConfig.getString("Admob_Banner_DeshiVideoStatus"));
            Log.e("id_splash", activity.remoteConfig.getString("Admob_Interstitial_Splash_DeshiVideoStatus"));
            Log.e("id_middle", activity.remoteConfig.getString("Admob_Interstitial_Middle_DeshiVideoStatus"));
            Log.e("id_open", activity.remoteConfig.getString("Admob_App_Open_Ads_DeshiVideoStatus"));
            Log.e("id_counter", activity.remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
            Log.e("id_counter1", activity.remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));

            Log.e("id_tf", activity.remoteConfig.getString("FullAdsTF_DeshiVideoStatus"));
        } catch (Exception e) {
            // The exception is only printed; no AdConfig field is reset.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
