/*
 * Pages a RecyclerView one item at a time with a PagerSnapHelper. Page changes come from two
 * places: after a scroll settles, the snapped view's position, and directly from scrollToPosition.
 * Both go through pageChanged, which tells each listener only when the position differs from the
 * last one seen.
 */
package com.android.utility.recyclePagerUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView that settles on one page at a time and tells its listeners when the page changes.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }

    /**
     * Set by callers; null means no one is told.
     */
    public List<OnPageChangedListener> onPageChangedListeners;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Starts at 0, so a first scrollToPosition(0) tells no one.
     */
    private int currentPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // A jump does not snap through a scroll state change, so it reports the page itself.
        pageChanged(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View page = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        // Reports only when scrolling stops and a page is snapped; a drag still under way reports
        // nothing.
        if (state == SCROLL_STATE_IDLE && page != null) {
            pageChanged(getChildAdapterPosition(page));
        }
    }

    private void pageChanged(int position) {
        // A settle that lands back on the same page fires nothing.
        if (position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        if (onPageChangedListeners != null) {
            for (OnPageChangedListener listener : onPageChangedListeners) {
                listener.onPageChanged(old, position);
            }
        }
    }
}
