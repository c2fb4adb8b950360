package app.video.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import b.v.t;

import com.android.deshi_video.ScrollMainActivity;

import java.io.File;

public class ScrollImageLoader implements d.a.a.c_2 {
    public final ScrollMainActivity activity;

    public ScrollImageLoader(ScrollMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Decodes imagesPath/asset.d, applies t.X0 with asset.b and asset.a, and passes the result to
     * lottieView.i under asset.c. Always returns null, and failures are only logged.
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
            activity.lottieView.i(id, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
