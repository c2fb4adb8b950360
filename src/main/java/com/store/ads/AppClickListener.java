package com.store.ads;

import android.view.View;

import com.android.FullAdsCustom.CustomAds;
import com.android.FullAdsCustom.PrefManager;
import com.android.deshi_video.CustomAdsActivity;

/** A tap on a "more apps" cell: remembers the app, so its label is gone next time, and opens its store listing. */
public class AppClickListener implements View.OnClickListener {
    public final CustomAdsActivity.AppsAdapter adapter;
    public final CustomAds customAds;

    public AppClickListener(CustomAdsActivity.AppsAdapter adapter, CustomAds customAds) {
        this.adapter = adapter;
        this.customAds = customAds;
    }

    @Override
    public void onClick(View view) {
        new PrefManager(adapter.context).addClickedApp(customAds.getPkg());
        CustomAdsActivity.openStoreListing(adapter.context, customAds.getPkg());
    }
}
