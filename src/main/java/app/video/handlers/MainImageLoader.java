package app.video.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.util.AppUtils;

import com.android.deshi_video.MainActivity;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;

public class MainImageLoader implements ImageAssetDelegate {
    public final MainActivity activity;

    public MainImageLoader(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Decodes imagesPath/asset.getFileName() and applies AppUtils.scaleBitmap with asset.getHeight()
     * and asset.getWidth(). The result goes to mLottieView.updateBitmap under asset.getId(). Always returns null, and a decode exception is only logged.
     */
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        String id = asset.getId();
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        try {
            bitmap = BitmapFactory.decodeFile(activity.imagesPath + File.separator + asset.getFileName(), options);
            bitmap = AppUtils.scaleBitmap(bitmap, asset.getHeight(), asset.getWidth());
            activity.mLottieView.updateBitmap(id, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
