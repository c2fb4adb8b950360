/*
 * Prepares editor state when a template is chosen from the scrolling list and hands off to image
 * picking. Parsed results live only in static fields of AppSettings, ScrollMainActivity and
 * MainActivity, so the next screens read them from there; only the image count, a size value and
 * the already selected paths travel as Intent extras. The steps run in a fixed order: playback is
 * stopped, data.json is parsed, the lists are published, the work directory is emptied and only
 * then is data.json copied into it.
 */
package app.video.handlers;

import android.content.Intent;
import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.ImagesSelectorActivity;
import com.android.deshi_video.MainActivity;
import com.android.deshi_video.ScrollMainActivity;
import com.android.model.JSONAssert;
import com.android.model.JSONFontData;

import app.video.model.ExportItem;
import app.video.common.text.StringUtils;
import app.video.config.AppSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a tap on a template item. It records the item's blend mode and stops any preview
 * playback. It then fills the static text-layer and user-image lists from data.json, empties the
 * work directory, copies data.json into it and opens the image selector.
 */
public class ImageSelectClickListener implements View.OnClickListener {
    public final ScrollMainActivity activity;
    public final ExportItem item;

    public ImageSelectClickListener(ScrollMainActivity scrollMainActivity, ExportItem item) {
        activity = scrollMainActivity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Returns before any state changes when AppUtils judges the click should be ignored.
        if (AppUtils.shouldIgnoreClick()) {
            return;
        }
        // Set before data.json is read, so it holds even if loading fails below.
        AppSettings.blendMode = this.item.blendMode;

        // Music is stopped and released only while playing, and the video only while playing; a
        // paused player is left in place.
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.videoView.release();
            activity.videoView = null;
        }
        // Dismissed unconditionally, so previewDialog must be set by this point.
        activity.previewDialog.dismiss();

        String absolutePath = activity.dataJsonFile.getAbsolutePath();
        // Read the template size, its editable text layers and its replaceable images from data.json
        try {
            JSONObject object;
            try {
                // An unreadable file ends the click here: the lists and counters keep their
                // previous values and the selector is not opened.
                object = new JSONObject(AppUtils.readFile(absolutePath));
            } catch (IOException e) {
                return;
            }
            // From here a JSONException skips the rest of parsing but not the steps after the
            // catch, so the lists hold whatever was added before it.
            ScrollMainActivity.imageAssets = new ArrayList<>();
            AppSettings.textCount = 0;
            AppSettings.imageCount = 0;
            ScrollMainActivity.fontDataList = new ArrayList<>();
            // Both keys must exist; a missing one throws JSONException.
            AppSettings.width = object.getInt("w");
            AppSettings.height = object.getInt("h");
            JSONArray layers = object.getJSONArray("layers");
            for (int i = 0; i < layers.length(); i++) {
                JSONObject layer = layers.getJSONObject(i);
                // The match is case-sensitive on two spellings, e.g. "Text 1" and "mytext" count
                // as text layers but "TEXT" does not.
                if (layer.getString("nm").contains("text") || layer.getString("nm").contains("Text")) {
                    // Only the first keyframe of t.d.k is read; its s object gives the text (t)
                    // and font name (f), and the layer name becomes the text id.
                    JSONObject keyframe = layer.getJSONObject("t").getJSONObject("d").getJSONArray("k").getJSONObject(0);
                    String textValue = keyframe.getJSONObject("s").getString("t");
                    String fontName = keyframe.getJSONObject("s").getString("f");
                    String textId = layer.getString("nm");
                    JSONFontData data = new JSONFontData();
                    data.setTextId(textId);
                    data.setTextValue(textValue);
                    data.setFontName(fontName);
                    ScrollMainActivity.fontDataList.add(data);
                }
            }
            // Set once after the loop, equal to the number of matched layers.
            AppSettings.textCount = ScrollMainActivity.fontDataList.size();

            JSONArray assets = object.getJSONArray("assets");
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                // Only assets whose "p" contains "user" are replaceable. imageCount counts them,
                // from the 0 set above.
                if (asset.getString("p").contains("user")) {
                    int width = asset.getInt("w");
                    int height = asset.getInt("h");
                    String id = asset.getString("id");
                    String imageName = asset.getString("p");
                    // Keeps each replaceable asset's id, size and file name p, e.g. p values
                    // "bg.png", "user_1.png" and "img_user.png" yield two entries and imageCount
                    // 2.
                    JSONAssert jsonAssert = new JSONAssert();
                    jsonAssert.setId(id);
                    jsonAssert.setHeight(height);
                    jsonAssert.setWidth(width);
                    jsonAssert.setImageName(imageName);
                    ScrollMainActivity.imageAssets.add(jsonAssert);
                    AppSettings.imageCount = ScrollMainActivity.imageAssets.size();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The editor reads the template's lists from MainActivity, as in MainActivity's own flow.
        MainActivity.selectedAssets = ScrollMainActivity.imageAssets;
        // Both assignments share the same list objects, so changes made through either class are
        // seen by the other.
        MainActivity.textLayers = ScrollMainActivity.fontDataList;

        File workDir = AppUtils.getWorkDir(activity.context);

        if (workDir.isDirectory()) {
            // Deletes each direct entry of the work directory, one level deep, before the fresh
            // data.json is copied in.
            String[] fileList = workDir.list();
            for (int i = 0; i < fileList.length; i++) {
                File file = new File(workDir, fileList[i]);
                file.delete();
            }
        }
        // The source is <templatesDir>/<templateName>/data.json and the destination is
        // <workDir>/data.json.
        File sourceFile = new File(StringUtils.concat(new StringBuilder().
                append(AppUtils.getTemplatesDir(activity.context)).
                append(File.separator).
                append(AppSettings.templateName),
                File.separator, "data.json"));
        File destinationFile = new File(StringUtils.concat(new StringBuilder()
                .append(AppUtils.getWorkDir(activity.context)), File.separator, "data.json"));
        try {
            // A missing source is skipped silently and copy errors are only printed; the selector
            // opens either way.
            if (sourceFile.exists())
                AppUtils.copyFile(sourceFile, destinationFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Intent intent = new Intent(activity.context, ImagesSelectorActivity.class);
        // Caps the picker at the number of user assets found; a JSONException before the assets
        // loop leaves this at 0.
        intent.putExtra("selector_max_image_number", AppSettings.imageCount);
        intent.putExtra("selector_min_image_size", 10000);
        intent.putExtra("pick", "Multi");
        // Pre-selects the activity's current path list in the picker.
        intent.putStringArrayListExtra("selector_initial_selected_list", activity.pathList);
        activity.startActivity(intent);

    }
}
