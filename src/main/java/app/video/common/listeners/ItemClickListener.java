package app.video.common.listeners;

import android.view.View;

/**
 * Taps and long presses on the items of a RecyclerView, through RecyclerClickTouchListener.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
