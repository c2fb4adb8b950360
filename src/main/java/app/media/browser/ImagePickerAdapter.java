/*
 * Shows a fixed row of image slots backed by the static list ImageSelection.selectedPaths, where
 * an empty string marks an unfilled slot and the static selectedIndex marks the slot shown as
 * current. The constructor sizes and blanks that list, and binding draws each slot from it.
 * ImagePickClickListener changes the list and asks this adapter to redraw.
 */
package app.media.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.status.maker.desivideo.R;

import app.media.gallery.selection.ImageSelection;

import com.bumptech.glide.Glide;

import core.util.AppUtils;

public class ImagePickerAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every instance shares it, and ImagePickClickListener reads it. The constructor
     * resets it to 0.
     */
    public static int selectedIndex = 0;
    public Context context;
    /**
     * Must be an ImagesSelectorActivity, because ImagePickClickListener casts it to that type.
     */
    public PickerListener listener;

    @Override
    public int getItemCount() {
        return ImageSelection.selectedPaths.size();
    }

    /**
     * Building an adapter discards any earlier selection: with slotCount 3 the shared list becomes
     * ["", "", ""] and slot 0 is current.
     */
    public ImagePickerAdapter(Context context, int slotCount, PickerListener pickerListener) {
        this.context = context;
        listener = pickerListener;
        selectedIndex = 0;
        ImageSelection.selectedPaths.clear();
        for (int i = 0; i < slotCount; i++) {
            ImageSelection.selectedPaths.add("");
        }
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_select_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        PickerViewHolder pickerViewHolder = (PickerViewHolder) holder;
        if (selectedIndex == index) {
            pickerViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            pickerViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        // A filled slot shows its image and the remove icon. An empty one shows the ic_def1
        // placeholder and hides the remove icon, so a remove tap can only come from a filled slot.
        if (!AppUtils.isEmpty(ImageSelection.selectedPaths.get(index))) {
            Glide.with(context).load(ImageSelection.selectedPaths.get(index)).into(pickerViewHolder.pickedImageView);
            pickerViewHolder.removeIcon.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(R.drawable.ic_def1).into(pickerViewHolder.pickedImageView);
            pickerViewHolder.removeIcon.setVisibility(View.GONE);
        }
        pickerViewHolder.removeIcon.setOnClickListener(new ImagePickClickListener(this, index));
    }

    public class PickerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView pickedImageView;
        public ImageView selectedIcon;
        public ImageView removeIcon;
        public RelativeLayout imageCell;

        public PickerViewHolder(View view) {
            super(view);
            rootView = view;
            pickedImageView = (ImageView) view.findViewById(R.id.mPickedImg);
            selectedIcon = (ImageView) rootView.findViewById(R.id.mIvSelected);
            removeIcon = (ImageView) rootView.findViewById(R.id.mImgRemove);
            imageCell = (RelativeLayout) rootView.findViewById(R.id.mRelImgItem);
        }
    }

    public interface PickerListener {
    }
}
