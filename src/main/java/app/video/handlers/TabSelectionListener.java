/*
 * Styles and routes changes in the editor's tab bar: a tab being left is restyled as unselected,
 * and a selected tab is restyled and its position passed to EditActivity.updateViewState. All
 * three callbacks catch and print exceptions, so a styling or update failure never reaches the
 * TabLayout.
 */
package app.video.handlers;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener of the bottom tab layout.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final EditActivity activity;

    public TabSelectionListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            AppUtils.applyUnselectedTabStyle(this.activity.appContext, tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            // An ignored click leaves the new tab without the selected style and the view
            // unchanged, while the previous tab may already have been restyled by onTabUnselected.
            if (AppUtils.shouldIgnoreClick()) {
                return;
            }
            AppUtils.applySelectedTabStyle(this.activity.appContext, tab);
            // The style is applied before the view state changes, both keyed to the same tab.
            EditActivity.updateViewState(this.activity, tab.getPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        try {
            // Only tab.getPosition() values 2 and 3 refresh the view on this callback; any other value does
            // nothing. Failures are only logged.
            if (tab.getPosition() == 2) {
                EditActivity.updateViewState(this.activity, tab.getPosition());
            } else if (tab.getPosition() == 3) {
                EditActivity.updateViewState(this.activity, tab.getPosition());
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
