/*
 * Shows a small popup over a tapped image in the edit screen's image list, offering replace and
 * crop. A tap records the position on the activity and in the static MediaBrowser.selectedIndex,
 * then scrolls the list to it. Replace opens the image picker for a single image with request code
 * 732. Crop opens CropActivity with the selected asset's size and file path, using request code
 * 101. Results come back through the activity's onActivityResult under those codes.
 */
package app.video.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.video.browser.MediaBrowser;
import core.util.AppUtils;

import com.android.deshi_video.CropActivity;
import com.android.deshi_video.EditActivity;
import com.android.deshi_video.ImagesSelectorActivity;
import com.android.deshi_video.MainActivity;
import com.android.model.JSONAssert;
import com.jrg.app.status.maker.desivideo.R;
import app.video.common.listeners.ItemClickListener;

import java.io.File;

public class ImagePopupClickListener implements ItemClickListener {

    public final EditActivity activity;

    public ImagePopupClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.imageIndex = position;
        MediaBrowser.selectedIndex = position;
        activity.mRecycleImage.scrollToPosition(position);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.popup_image_edit, null);
        // The last argument makes the popup focusable, so it takes input focus while shown.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        LinearLayout llReplace = popupView.findViewById(R.id.mLLReplace);
        LinearLayout llCrop = popupView.findViewById(R.id.mLLCrop);

        llReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity.appContext, ImagesSelectorActivity.class);
                // The picker is limited to one image and receives 10000 as its minimum image size.
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_min_image_size", 10 * 1000);
                intent.putExtra("pick", "Single");
                activity.startActivityForResult(intent, 732);
                // The popup closes right after the picker is launched; the crop action does the
                // same.
                popupWindow.dismiss();
            }
        });

        llCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from activity.imageIndex when crop is tapped, not captured
                // from position. get throws if selectedAssets holds fewer than pos + 1 entries.
                int pos = activity.imageIndex;
                JSONAssert asset = MainActivity.selectedAssets.get(pos);
                File dir = AppUtils.getWorkDir(activity);
                // The crop source is the asset's image name inside the directory given by
                // AppUtils.getWorkDir(activity).
                File imageFile = new File(dir, asset.getImageName());
                Intent intent = new Intent(activity, CropActivity.class);
                intent.putExtra("height", asset.getHeight());
                intent.putExtra("width", asset.getWidth());
                intent.putExtra("path", imageFile.toString());
                activity.startActivityForResult(intent, 101);
                popupWindow.dismiss();
            }
        });

        int[] llLocation = new int[2];
        view.getLocationInWindow(llLocation);
        // The popup sits at the item's left edge, and its y is the item's top minus the item's
        // height plus 150, all in window pixels. For example, an item at y 800 that is 200 tall
        // puts the popup at 800 - 200 + 150 = 750.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, llLocation[0], (llLocation[1] - view.getHeight() + 150));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
