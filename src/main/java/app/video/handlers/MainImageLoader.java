package app.video.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import b.v.t;

import com.android.deshi_video.MainActivity;

import java.io.File;

public class MainImageLoader implements d.a.a.c_2 {
    public final MainActivity activity;

    public MainImageLoader(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Decodes imagesPath/asset.d and applies t.X0 with asset.b and asset.a. The result goes to
     * mLottieView.i under asset.c. Always returns null, and a decode exception is only logged.
     */
    @Override
    public Bitmap a(d.a.a.n asset) {
        String id = asset.c;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        try {
            bitmap = BitmapFactory.decodeFile(activity.imagesPath + File.separator + asset.d, options);
            bitmap = t.X0(bitmap, asset.b, asset.a);
            activity.mLottieView.i(id, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
