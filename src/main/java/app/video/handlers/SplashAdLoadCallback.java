package app.video.handlers;

import com.android.deshi_video.SplashActivity;
import app.video.ads.AdManager;

public class SplashAdLoadCallback extends d.j.b.b.a.a0.b_2 {

    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.j.b.b.a.m adError) {
        activity.interstitialAd = null;
        AdManager.adFailed = true;
        AdManager.showAd(activity, new SplashAdCallback(activity));
    }

    @Override
    public void b(Object obj) {
        // A loaded object of any other type throws ClassCastException here.
        d.j.b.b.a.a0.a_2 interstitialAd = (d.j.b.b.a.a0.a_2) obj;
        activity.interstitialAd = interstitialAd;
        interstitialAd.c(activity);
        interstitialAd.b(new SplashFullScreenCallback(this));
    }
}
