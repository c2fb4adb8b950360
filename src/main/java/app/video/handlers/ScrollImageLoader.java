/*
 * Supplies image assets for the scroll screen's Lottie view from files under activity.imagesPath.
 */
package app.video.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.util.AppUtils;

import com.android.deshi_video.ScrollMainActivity;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;

public class ScrollImageLoader implements ImageAssetDelegate {
    public final ScrollMainActivity activity;

    public ScrollImageLoader(ScrollMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Decodes imagesPath/asset.getFileName(), applies AppUtils.scaleBitmap with asset.getHeight()
     * and asset.getWidth(), and passes the result to lottieView.updateBitmap under asset.getId(). Always returns null, and failures are only logged.
     */
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        String id = asset.getId();
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        try {
            // The path joins imagesPath and the asset's file name, so "/w/img" and "img_0.png"
            // give "/w/img/img_0.png". decodeFile returns null for a missing or unreadable file,
            // and that null is still handed to scaleBitmap.
            bitmap = BitmapFactory.decodeFile(activity.imagesPath + File.separator + asset.getFileName(), options);
            // The asset's height is passed before its width.
            bitmap = AppUtils.scaleBitmap(bitmap, asset.getHeight(), asset.getWidth());
            activity.lottieView.updateBitmap(id, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
