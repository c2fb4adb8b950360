package app.video.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;

/**
 * Image loader for the Lottie composition.
 *
 * <p>Decodes the asset file from the cache directory, scales it to the
 * asset's size via {@link AppUtils#scaleBitmap} and sets the bitmap on the
 * Lottie view for the asset id. Always returns {@code null}.</p>
 */
public class BitmapLoader implements ImageAssetDelegate {

    public final EditActivity activity;

    public BitmapLoader(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        String id = asset.getId();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        try {
            // The file path is cacheDirPath, a separator, then asset.getFileName(). inScaled is true by
            // default in BitmapFactory.Options.
            Bitmap decoded = BitmapFactory.decodeFile(
                    activity.cacheDirPath
                            + File.separator
                            + asset.getFileName(),
                    options);
            Bitmap resizedBitmap = AppUtils.scaleBitmap(
                    decoded, asset.getHeight(), asset.getWidth());
            activity.mLottieView.updateBitmap(id, resizedBitmap);
        } catch (Exception e) {
            // A failed decode or scale is only logged, and no bitmap is set for this id.
            e.printStackTrace();
        }
        // null is returned every time; the bitmap reaches the view only through the call above.
        return null;
    }
}
