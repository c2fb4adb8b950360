/*
 * On a tap, stores the position as the static selected colour index, refreshes the colour list so
 * its tick moves, and applies the parsed colour to the selected text layer; taps rejected by
 * AppUtils.shouldIgnoreClick do nothing.
 */
package app.video.handlers;

import android.graphics.Color;
import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import app.video.common.listeners.ItemClickListener;

/**
 * Applies the tapped colour to the selected text layer and marks it in the colour list.
 */
public class ColorItemClickListener implements ItemClickListener {

    public final EditActivity activity;

    public ColorItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (AppUtils.shouldIgnoreClick()) {
            return;
        }
        // Set before the refresh, because ColorAdapter reads it while binding rows.
        EditActivity.selectedColorIndex = position;
        activity.colorAdapter.notifyDataSetChanged();
        EditActivity.applyTextColor(activity, Color.parseColor(activity.colorNames[position]));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
