/*
 * Reports taps and long presses on RecyclerView items to an ItemClickListener. Both go through one
 * GestureDetector that sees every event passed to onInterceptTouchEvent. Because that method
 * always returns false, the list keeps scrolling and its children still get their touches.
 */
package app.video.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.video.common.listeners.ItemClickListener;

/**
 * Turns taps and long presses on a RecyclerView's items into ItemClickListener calls.
 */
public class RecyclerClickTouchListener implements RecyclerView.OnItemTouchListener {

    public final ItemClickListener listener;
    public final GestureDetector gestureDetector;

    public RecyclerClickTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returning true makes gestureDetector.onTouchEvent return true on a tap's
        // up event, which is when onInterceptTouchEvent fires the click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press finds its item from the press point itself, apart from the click
                // path.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION if the child is being removed.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
