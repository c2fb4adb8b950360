package com.android.FullAdsCustom;

/** One app of the "more apps" list, as the JSON gives it. */
public class CustomAds {
    private String name;
    private String pkg;
    private String logo_url;
    private String trend;

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTrend() {
        return trend;
    }
}
