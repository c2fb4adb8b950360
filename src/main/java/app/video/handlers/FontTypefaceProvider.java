package app.video.handlers;

import android.graphics.Typeface;

import com.android.deshi_video.ScrollMainActivity;

import app.video.common.text.StringUtils;

import com.airbnb.lottie.FontAssetDelegate;

import java.io.File;

/**
 * Returns the typeface loaded from the font file at {@code index} in
 * {@code files}, whatever font family is asked for.
 */
public class FontTypefaceProvider extends FontAssetDelegate {

    public final ScrollMainActivity activity;
    /** The template directory; not read. */
    public final StringBuilder directory;
    public final File[] files;
    public final int index;

    public FontTypefaceProvider(ScrollMainActivity activity,
                                StringBuilder directory,
                                File[] files,
                                int index) {
        this.activity = activity;
        this.directory = directory;
        this.files = files;
        this.index = index;
    }

    @Override
    public Typeface fetchFont(String fontFamily) {
        // fontFamily is ignored, so every family gets the same file. An index outside files throws
        // ArrayIndexOutOfBoundsException, and each call builds a new Typeface from disk.
        return Typeface.createFromFile(files[index].getAbsolutePath());
    }
}
