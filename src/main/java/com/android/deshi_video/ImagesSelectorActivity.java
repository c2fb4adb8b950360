/*
 * Lists the device's images by folder and fills the template's image slots. loadFolders groups
 * MediaStore rows by folder, and showFolder copies one group into folderImages, which backs
 * GalleryAdapter. A tapped grid cell calls pickImage. The slots live in the shared static
 * ImageSelection.selectedPaths, with ImagePickerAdapter.selectedIndex marking the next one to
 * fill, so this activity and the slot strip read the same state. refreshSelection keeps the
 * filled/total count current.
 */
package com.android.deshi_video;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jrg.app.status.maker.desivideo.R;

import app.media.browser.ImagePickerAdapter;
import app.media.gallery.selection.ImageSelection;
import app.video.config.AppSettings;
import app.video.handlers.BaseActivity;

import core.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the device's images by folder and fills the template's image slots with the tapped ones.
 * In "Multi" mode Next opens EditActivity with the chosen paths as "selector_results"; in "Single"
 * mode a tapped image is returned at once as "selector_results" with result code 732.
 */
public class ImagesSelectorActivity extends BaseActivity implements ImagePickerAdapter.PickerListener {
    @BindView(R.id.mBtnBack)
    public ImageView mBtnBack;
    @BindView(R.id.mBtnConfirm)
    public TextView mBtnConfirm;
    @BindView(R.id.mRelPopup)
    public RelativeLayout mRelPopup;
    @BindView(R.id.mLLSelectedImg)
    public LinearLayout mLLSelectedImg;
    @BindView(R.id.image_recycerview)
    public RecyclerView recyclerView;
    @BindView(R.id.mImgArrow)
    public ImageView mImgArrow;
    @BindView(R.id.selector_footer)
    public View mPopupAnchorView;
    @BindView(R.id.mTxtFolder)
    public TextView mTxtFolder;
    @BindView(R.id.mRecycleSelImg)
    public RecyclerView mRecycleSelImg;

    /**
     * Either "Single" or anything else; only the exact string "Single" switches to single-pick
     * behaviour.
     */
    public String pickMode;
    /** Image paths by folder name, newest first, in the order the folders were met. */
    public LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<>();
    /**
     * Reused and refilled in place so the grid adapter always reads the same list.
     */
    public ArrayList<String> folderImages = new ArrayList<>();
    public GalleryAdapter galleryAdapter;
    public ImagePickerAdapter pickerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_selector;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        pickMode = getIntent().getStringExtra("pick");
        // Falls back to the app-wide image count when the caller sends no limit.
        int slotCount = getIntent().getIntExtra("selector_max_image_number", AppSettings.imageCount);
        pickerAdapter = new ImagePickerAdapter(this, slotCount, this);
        mRecycleSelImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleSelImg.setAdapter(pickerAdapter);
        // A single pick returns at once, so it needs no slots and no Next.
        mLLSelectedImg.setVisibility("Single".equals(pickMode) ? View.GONE : View.VISIBLE);
        galleryAdapter = new GalleryAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(galleryAdapter);
        loadFolders();
        refreshSelection();
    }

    public void loadFolders() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The DATE_ADDED DESC order makes each folder's list newest first, and because the
        // LinkedHashMap keeps first-met order, the first folder is the one holding the newest
        // image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                // String.valueOf turns a null folder name into "null", so such images still get a
                // group.
                String folder = String.valueOf(cursor.getString(folderColumn));
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<String>());
                }
                folders.get(folder).add(cursor.getString(dataColumn));
            }
            cursor.close();
        }
        // With no images, or a null cursor, no folder is shown and the grid stays empty.
        if (!folders.isEmpty()) {
            showFolder(folders.keySet().iterator().next());
        }
    }

    public void showFolder(String folder) {
        mTxtFolder.setText(folder);
        folderImages.clear();
        folderImages.addAll(folders.get(folder));
        galleryAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.mBtnBack, R.id.mRelPopup, R.id.mTxtNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtnBack:
                finish();
                break;
            case R.id.mRelPopup:
                showFolderPopup();
                break;
            case R.id.mTxtNext:
                openEditor();
                break;
        }
    }

    public void showFolderPopup() {
        // The list is built from the map at show time, so popup positions match folder order.
        final ArrayList<String> names = new ArrayList<>(folders.keySet());
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(mPopupAnchorView);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(names.get(position));
                popup.dismiss();
            }
        });
        popup.show();
    }

    /** Puts a tapped image into the marked slot, which is always the first empty one. */
    public void pickImage(String path) {
        // Single mode returns the path under result code 732 and leaves the slots untouched.
        if ("Single".equals(pickMode)) {
            Intent data = new Intent();
            data.putExtra("selector_results", path);
            setResult(732, data);
            finish();
            return;
        }
        int index = ImagePickerAdapter.selectedIndex;
        // The marked slot is full only when no slot was empty after the last pick, so this refuses
        // once every slot holds a path.
        if (index >= ImageSelection.selectedPaths.size() || !AppUtils.isEmpty(ImageSelection.selectedPaths.get(index))) {
            Toast.makeText(this, "All images are chosen", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSelection.updateSelection(path, index, false);
        // Moves the mark to the first empty slot. If none is left, the mark stays on the slot just
        // filled, so the next tap hits the refusal above.
        for (int i = 0; i < ImageSelection.selectedPaths.size(); i++) {
            if (AppUtils.isEmpty(ImageSelection.selectedPaths.get(i))) {
                ImagePickerAdapter.selectedIndex = i;
                break;
            }
        }
        // Both lists are redrawn: the slot strip for the new path, and the grid so the picked cell
        // dims.
        pickerAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
        mRecycleSelImg.scrollToPosition(index);
        refreshSelection();
    }

    /** Shows how many slots are filled. */
    public void refreshSelection() {
        // With five slots and two filled, this shows "2/5".
        mBtnConfirm.setText(chosenPaths().size() + "/" + ImageSelection.selectedPaths.size());
    }

    public ArrayList<String> chosenPaths() {
        // Keeps slot order and skips empty slots, so a gap in the middle closes up.
        ArrayList<String> paths = new ArrayList<>();
        for (String path : ImageSelection.selectedPaths) {
            if (!AppUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public void openEditor() {
        ArrayList<String> paths = chosenPaths();
        // Next is refused until at least one slot is filled.
        if (paths.isEmpty()) {
            Toast.makeText(this, "Select at least one image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, EditActivity.class);
        intent.putStringArrayListExtra("selector_results", paths);
        startActivity(intent);
    }

    /** The folder's images in a square grid; chosen ones are dimmed. */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return folderImages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cells are a third of the screen width tall, matching the three-column grid, so they
            // come out about square.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = folderImages.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(ImagesSelectorActivity.this).load(path).into(imageView);
            // Every cell showing a path that is in a slot is dimmed, even when the same path fills
            // more than one slot.
            imageView.setAlpha(ImageSelection.selectedPaths.contains(path) ? 0.5f : 1f);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage(path);
                }
            });
        }
    }
}
