/*
 * Wraps the private "custom_ads" preferences. It holds string values by caller-chosen key and a
 * set of tapped app packages. Writes use apply, so they are saved in the background.
 */
package com.android.FullAdsCustom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The "more apps" screen's stored values: the cached list JSON and the apps already tapped. */
public class PrefManager {
    private static final String CLICKED_APPS = "clicked_apps";

    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("custom_ads", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // An absent key reads as an empty string.
        return prefs.getString(key, "");
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public ArrayList<String> getClickedAppsHistory() {
        // The set has no order, so neither does the list.
        return new ArrayList<>(prefs.getStringSet(CLICKED_APPS, new HashSet<String>()));
    }

    public void addClickedApp(String pkg) {
        // The set SharedPreferences returns must not be changed in place, so it is copied before
        // adding; adding a package already present leaves it unchanged.
        Set<String> clicked = new HashSet<>(prefs.getStringSet(CLICKED_APPS, new HashSet<String>()));
        clicked.add(pkg);
        prefs.edit().putStringSet(CLICKED_APPS, clicked).apply();
    }
}
