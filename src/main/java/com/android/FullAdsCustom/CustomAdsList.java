package com.android.FullAdsCustom;

import java.util.ArrayList;

/** The "more apps" JSON: {"sort_type": ..., "list": [CustomAds, ...]}. */
public class CustomAdsList {
    private ArrayList<CustomAds> list;

    public ArrayList<CustomAds> getCustomAdsList() {
        return list;
    }
}
