/*
 * Applies a tapped font to the edit screen's Lottie text. The tap is ignored if it comes too fast
 * or picks the font already chosen. Otherwise the font file is copied to font.ttf in the work
 * directory, and its base name is written as the font family into the data JSON. The animation is
 * then reloaded from that JSON and replayed. Music restarts and applyTextDelegates runs only after
 * the new animation is set.
 */
package app.video.handlers;

import android.util.Log;
import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;
import app.video.common.listeners.ItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FontItemClickListener implements ItemClickListener {

    public final EditActivity activity;

    public FontItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {

        // shouldIgnoreClick filters rapid taps before any state changes.
        if (AppUtils.shouldIgnoreClick())
            return;

        // Tapping the current font does nothing. selectedFontIndex is static, so every EditActivity
        // shares it.
        if (EditActivity.selectedFontIndex == position) {
            return;
        }
        activity.fontApplied = true;
        activity.mImgPlay.setVisibility(View.GONE);
        // The index and flags change before the file work below, so if copying or writing fails
        // the list still shows the new font as selected.
        EditActivity.selectedFontIndex = position;
        activity.fontAdapter.notifyDataSetChanged();
        String fontName = activity.fontPaths.get(position);
        // The base name comes from the path: "/fonts/Roboto-Bold.ttf" gives "Roboto-Bold.ttf" here
        // and "Roboto-Bold" after the extension is cut.
        fontName = fontName.substring(fontName.lastIndexOf("/") + 1);
        // The test is > 0, so a name with no dot, or one starting with a dot such as ".ttf", is
        // kept whole.
        if (fontName.indexOf(".") > 0) {
            fontName = fontName.substring(0, fontName.lastIndexOf("."));
        }

        File srcFontPath = new File(activity.fontPaths.get(position));
        File dstFontPath = new File(AppUtils.getWorkDir(activity) + File.separator + "font.ttf");
        // Any old font.ttf is deleted first, so if the source font is missing the work directory
        // ends up with no font.ttf at all.
        if (dstFontPath.exists()) {
            dstFontPath.delete();
        }
        try {
            if (srcFontPath.exists()) {
                AppUtils.copyFile(srcFontPath, dstFontPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String writeData = null;
        try {
            // If setFontFamily or the write throws, the JSON file keeps its previous contents and
            // the reload below still runs on them.
            writeData = activity.setFontFamily(activity.dataJsonFile.getAbsolutePath(), fontName);
            activity.writeTextFile(String.valueOf(activity.dataJsonFile), writeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            File jsonData = new File(String.valueOf(activity.dataJsonFile));
            FileInputStream fileInputStream = new FileInputStream(jsonData);
            // The animation is rebuilt from the rewritten JSON file rather than from the
            // composition already on the view.
            activity.mLottieView.setAnimation(fileInputStream, null);

            activity.mLottieView.playAnimation();

            // Music restarts only when a player exists, so playback starts over together with the
            // replayed animation.
            if (activity.mediaPlayer != null && activity.mLottieView != null) {
                activity.mediaPlayer.stop();
                activity.playMusic(activity.musicFile, activity.musicStartPos);
            }
            activity.applyTextDelegates();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("FontException", e.toString());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
