package core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.tabs.TabLayout;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.NativeAdCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared helpers: the app's folders, file copies, bitmaps, network state, the click guard and
 * small dialogs.
 */
public class AppUtils {

    public enum CpuFamily { X86, ARM }

    /** Time of the last accepted click, for the double-click guard; 0 means none yet. */
    public static long lastClickTime;

    /** Downloaded templates: one folder per template with data.json, images/, music.mp3, overlay.mp4. */
    public static File getTemplatesDir(Context context) {
        File dir = new File(context.getFilesDir(), "templates");
        dir.mkdirs();
        return dir;
    }

    /** The template being edited: data.json, its images and font.ttf. */
    public static File getWorkDir(Context context) {
        File dir = new File(context.getFilesDir(), "work");
        dir.mkdirs();
        return dir;
    }

    public static File getFontsDir(Context context) {
        return new File(context.getFilesDir(), "fonts");
    }

    /** The ffmpeg library the app downloads once. */
    public static File getSetupFile(Context context) {
        return new File(context.getFilesDir(), "libvideokit.so");
    }

    /** The frames of an export, before music and overlay are merged in. */
    public static File getRenderFile(Context context) {
        return new File(context.getFilesDir(), "render.mp4");
    }

    public static void deleteRenderFile(Context context) {
        getRenderFile(context).delete();
    }

    /** Empties the work folder. */
    public static void cleanUp(Context context) {
        deleteContents(getWorkDir(context));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** The template server's address: the base_url resource unless "baseUrl" is set in KeyPrefs. */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences("KeyPrefs", Context.MODE_PRIVATE)
                .getString("baseUrl", context.getString(R.string.base_url));
    }

    /** Stand-in for the app's hidden-string decoder: the text is returned as it is, decoded by nothing. */
    public static String hiddenText(String text) {
        return text;
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static CpuFamily getCpuFamily() {
        return Build.SUPPORTED_ABIS[0].startsWith("x86") ? CpuFamily.X86 : CpuFamily.ARM;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean shouldIgnoreClick() {
        return isDoubleClick(1000);
    }

    /** True when the last accepted click was less than ms ago; otherwise this click is accepted. */
    public static boolean isDoubleClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNoInternetDialog(final Activity activity, final boolean finishOnOk) {
        new AlertDialog.Builder(activity)
                .setMessage("No Internet Connection ! Please Turn On Internet")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    /** No ad network exists here, so the native ad always fails. */
    public static void loadNativeAd(Activity activity, NativeAdCallback callback) {
        callback.onAdFailed();
    }

    public static void applySelectedTabStyle(Context context, TabLayout.Tab tab) {
        tintTab(tab, ContextCompat.getColor(context, R.color.colorAccent));
    }

    public static void applyUnselectedTabStyle(Context context, TabLayout.Tab tab) {
        tintTab(tab, Color.GRAY);
    }

    private static void tintTab(TabLayout.Tab tab, int color) {
        Drawable icon = tab.getIcon();
        if (icon != null) {
            icon.mutate().setTint(color);
        }
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Turns the bitmap upright by the EXIF orientation of the file it came from. */
    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Scales the bitmap to cover height x width and crops the overflow around its centre. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        new Canvas(result).drawBitmap(bitmap, matrix, null);
        return result;
    }

    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString("UTF-8");
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            writeFile(in, target);
        }
    }

    /** Copies the files of source, with its subfolders, into target. */
    public static void copyFolder(File source, File target) throws IOException {
        target.mkdirs();
        File[] files = source.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                copyFolder(file, new File(target, file.getName()));
            } else {
                copyFile(file, new File(target, file.getName()));
            }
        }
    }

    /** Copies the files of an assets folder into destPath; existing files stay unless overwrite. */
    public static boolean copyAssetFolder(Context context, String assetDir, String destPath, boolean overwrite) {
        try {
            new File(destPath).mkdirs();
            for (String name : context.getAssets().list(assetDir)) {
                File target = new File(destPath, name);
                if (overwrite || !target.exists()) {
                    try (InputStream in = context.getAssets().open(assetDir + "/" + name)) {
                        writeFile(in, target);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Unzips a downloaded template (entries under the template's folder name) into the templates folder, then deletes the zip. */
    public static void processDownloadedFile(Context context, String zipPath) {
        File zip = new File(zipPath);
        try {
            unzip(zip, getTemplatesDir(context));
        } catch (IOException e) {
            e.printStackTrace();
        }
        zip.delete();
    }

    public static void unzip(File zip, File targetDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    writeFile(in, target);
                }
            }
        }
    }

    /** Writes the rest of in to target, creating its folder; in stays open. */
    private static void writeFile(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
