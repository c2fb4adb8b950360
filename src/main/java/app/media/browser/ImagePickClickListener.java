/*
 * Handles a tap on a picker slot's remove icon. It passes the slot's path and index to
 * ImageSelection.updateSelection, moves the shared selectedIndex to the first empty slot, and
 * refreshes both adapters of the ImagesSelectorActivity.
 */
package app.media.browser;

import android.view.View;

import com.android.deshi_video.ImagesSelectorActivity;

import app.media.gallery.selection.ImageSelection;

import core.util.AppUtils;

public class ImagePickClickListener implements View.OnClickListener {
    public final ImagePickerAdapter adapter;
    public final int position;

    public ImagePickClickListener(ImagePickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImagePickerAdapter.PickerListener pickerListener = this.adapter.listener;
        int index = this.position;
        // The adapter's listener must be an ImagesSelectorActivity, or this cast throws
        // ClassCastException.
        ImagesSelectorActivity imagesSelectorActivity = (ImagesSelectorActivity) pickerListener;
        ImageSelection.updateSelection(ImageSelection.selectedPaths.get(index), index, true);
        // mark the first empty slot as the selected one
        int i = 0;
        // With paths ["a", "", "b"] after the update, the scan stops at 1. If no slot is empty,
        // selectedIndex keeps its old value.
        while (true) {
            if (i >= ImageSelection.selectedPaths.size()) {
                break;
            } else if (AppUtils.isEmpty(ImageSelection.selectedPaths.get(i))) {
                ImagePickerAdapter.selectedIndex = i;
                break;
            } else {
                i++;
            }
        }
        imagesSelectorActivity.galleryAdapter.notifyDataSetChanged();
        imagesSelectorActivity.pickerAdapter.notifyDataSetChanged();
        imagesSelectorActivity.refreshSelection();
    }
}
