/*
 * Splash screen that loads ad ids and counters from Firebase Remote Config, starts config fetches
 * and ad loads, then moves to FirstActivity. initViews copies the values active at call time into
 * static AdConfig fields, starts a fetch handled by SplashConfigListener, loads a native ad when
 * ads are enabled, and starts a second fetch when a network is available. After a 2-second delay
 * it either loads the splash interstitial, handing control to SplashAdLoadCallback, or opens
 * FirstActivity directly. onRestart completes a navigation left pending in AdManager.
 */
package com.android.deshi_video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import core.util.AppUtils;

import com.android.Ads.AppOpenManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.ads.AdShowCallback;
import app.video.handlers.BaseActivity;
import app.video.handlers.SplashAdLoadCallback;
import app.video.handlers.SplashConfigListener;
import app.video.handlers.SplashKeyListener;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {
    public Context context;
    public InterstitialAd interstitialAd;
    /**
     * Private preferences file named "KeyPrefs"; this class only opens it.
     */
    public SharedPreferences prefs;
    public HashMap<String, Object> customParams;
    public FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    public String customParamsRemoteConfig;

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = SplashActivity.this;
        prefs = getSharedPreferences("KeyPrefs", Context.MODE_PRIVATE);

        // Static flag shared with the share screen, raised before any ad loading starts.
        AppOpenManager.skipAppOpenAd = true;
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A 1 s minimum fetch interval lets each launch fetch fresh values; a fetch gives up after
        // 5 s.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .setFetchTimeoutInSeconds(5)
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Each id is copied only when non-empty, so an empty value leaves the AdConfig field as it
        // was. These reads run before the fetch below completes, so they see values already
        // activated or the defaults.
        if (!remoteConfig.getString("Admob_Native_DeshiVideoStatus").isEmpty()) {
            AdConfig.nativeId = remoteConfig.getString("Admob_Native_DeshiVideoStatus");
        }

        if (!remoteConfig.getString("Admob_Banner_DeshiVideoStatus").isEmpty()) {
            AdConfig.bannerId = remoteConfig.getString("Admob_Banner_DeshiVideoStatus");
        }

        if (!remoteConfig.getString("Admob_Interstitial_Splash_DeshiVideoStatus").isEmpty()) {
            AdConfig.splashInterstitialId = remoteConfig.getString("Admob_Interstitial_Splash_DeshiVideoStatus");

        }

        if (!remoteConfig.getString("Admob_Interstitial_Middle_DeshiVideoStatus").isEmpty()) {
            AdConfig.middleInterstitialId = remoteConfig.getString("Admob_Interstitial_Middle_DeshiVideoStatus");
        }

        if (!remoteConfig.getString("Admob_App_Open_Ads_DeshiVideoStatus").isEmpty()) {
            AdConfig.appOpenId = remoteConfig.getString("Admob_App_Open_Ads_DeshiVideoStatus");
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric value, which aborts
        // initViews. The counter and its limit read the same key, so they start equal.
        if (!remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus").isEmpty()) {
            AdConfig.clickCount = Integer.parseInt(remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
        }

        if (!remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus").isEmpty()) {
            AdConfig.clickInterval = Integer.parseInt(remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
        }

        if (!remoteConfig.getString("FullAdsTF_DeshiVideoStatus").isEmpty()) {
            remoteConfig.getBoolean("FullAdsTF_DeshiVideoStatus");
        }

        // Logs the values as read at this point, before the fetch below has finished.
        Log.e("id_appid", remoteConfig.getString("Admob_Appid_DeshiVideoStatus"));
        Log.e("id_native", remoteConfig.getString("Admob_Native_DeshiVideoStatus"));
        Log.e("id_banner", remoteConfig.getString("Admob_Banner_DeshiVideoStatus"));
        Log.e("id_splash", remoteConfig.getString("Admob_Interstitial_Splash_DeshiVideoStatus"));
        Log.e("id_middle", remoteConfig.getString("Admob_Interstitial_Middle_DeshiVideoStatus"));
        Log.e("id_open", remoteConfig.getString("Admob_App_Open_Ads_DeshiVideoStatus"));
        Log.e("id_counter", remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
        Log.e("id_counter1", remoteConfig.getString("Admob_Interstitial_Middle_Counter_DeshiVideoStatus"));
        Log.e("id_tf", remoteConfig.getString("FullAdsTF_DeshiVideoStatus"));

        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new SplashConfigListener(this));

        if (AdConfig.isAdEnabled(this)) {
            // Creates the shared AdManager only once; later launches reuse the existing instance.
            if (AdManager.instance == null) {
                AdManager.instance = new AdManager();
            }
            try {
                // A failure while starting the native ad load is only printed, so the splash
                // continues.
                AppUtils.loadNativeAd(this, new AdShowCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When AppUtils.isNetworkAvailable is true, a second fetch runs under default settings, which carry the standard
        // 12-hour minimum interval instead of 1 s.
        if (AppUtils.isNetworkAvailable(context)) {
            // Replaces the defaults with a single empty-valued key before the second fetch; the
            // result goes to SplashKeyListener on the main thread.
            customParams = new HashMap<>();
            customParams.put("deshivideotemp", "");

            remoteConfig.setDefaultsAsync(customParams);
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());

            remoteConfig.fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SplashKeyListener(this));
        }

        // After 2000 ms the flow goes either to an interstitial load or straight to FirstActivity.
        // On the load path, leaving the splash is up to SplashAdLoadCallback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdConfig.isAdEnabled(SplashActivity.this)) {
                    if (AdConfig.isAdEnabled(getApplicationContext())) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(SplashActivity.this, AdConfig.splashInterstitialId, adRequest,
                                new SplashAdLoadCallback(SplashActivity.this));
                    } else {
                        goToFirstActivity();
                    }
                } else {
                    goToFirstActivity();
                }
            }
        }, 2000);
    }

    @Override
    public int getLayoutId() {
        // requestWindowFeature must run before the content view is set, so this depends on
        // getLayoutId being called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    public void goToFirstActivity() {
        openActivity(FirstActivity.class);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // finish does not end this method, so the flag is still cleared after navigating.
        if (AdManager.pendingNavigation) {
            goToFirstActivity();
            AdManager.pendingNavigation = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Besides finishing, this kills the process, so pressing back on the splash ends the whole
        // app.
        finish();

        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);

        System.exit(1);
    }
}
