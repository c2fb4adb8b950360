/*
 * Switches the text editor's ViewFlipper to the child at the selected tab's index, so tab order
 * must match the flipper's child order, and restyles each tab as it gains or loses selection.
 */
package app.video.handlers;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener of the text editing tabs: shows the matching panel of mViewFliperText.
 */
public class FontTabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final EditActivity activity;

    public FontTabSelectionListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppUtils.applySelectedTabStyle(activity.appContext, tab);
        activity.mViewFliperText.setDisplayedChild(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        AppUtils.applyUnselectedTabStyle(activity.appContext, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
