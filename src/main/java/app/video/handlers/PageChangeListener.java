package app.video.handlers;

import com.android.deshi_video.ScrollMainActivity;
import com.android.utility.recyclePagerUtil.RecyclerViewPager;

/**
 * Page change listener for the {@code RecyclerViewPager}; page changes
 * trigger no work.
 */
public class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {

    public final ScrollMainActivity activity;

    public PageChangeListener(ScrollMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Both positions are ignored, and the activity reference is never read here.
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
    }
}
