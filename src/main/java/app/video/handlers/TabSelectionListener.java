package app.video.handlers;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener of the bottom tab layout.
 */
public class TabSelectionListener implements TabLayout.d_2 {

    public final EditActivity activity;

    public TabSelectionListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        try {
            AppUtils.applyUnselectedTabStyle(this.activity.appContext, tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        try {
            // When the click is ignored, the tab stays selected in the layout but gets neither the
            // selected style nor the view update.
            if (AppUtils.shouldIgnoreClick()) {
                return;
            }
            AppUtils.applySelectedTabStyle(this.activity.appContext, tab);
            EditActivity.updateViewState(this.activity, tab.d);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void a(TabLayout.g_2 tab) {
        try {
            // Only tab.d values 2 and 3 refresh the view on this callback; any other value does
            // nothing. Failures are only logged.
            if (tab.d == 2) {
                EditActivity.updateViewState(this.activity, tab.d);
            } else if (tab.d == 3) {
                EditActivity.updateViewState(this.activity, tab.d);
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
