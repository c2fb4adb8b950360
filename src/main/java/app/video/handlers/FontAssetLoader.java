package app.video.handlers;

import android.graphics.Typeface;

import com.airbnb.lottie.FontAssetDelegate;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;

import java.io.File;

/**
 * Gives the editor's animation the chosen font, font.ttf in the work folder, for every family;
 * the default typeface until a font has been chosen.
 */
public class FontAssetLoader extends FontAssetDelegate {

    public final EditActivity activity;

    public FontAssetLoader(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Typeface fetchFont(String fontFamily) {
        File fontFile = new File(AppUtils.getWorkDir(activity), "font.ttf");
        return fontFile.exists() ? Typeface.createFromFile(fontFile) : Typeface.DEFAULT;
    }
}
