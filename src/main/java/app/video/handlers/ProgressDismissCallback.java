/*
 * Finishes a download started from the main screen. Everything it needs arrives through the
 * constructor and is final, so one instance serves one download. On completion the file path is
 * built from basePath, the platform separator and relativePath, so "/data/t" and "a.zip" give
 * "/data/t/a.zip" on Android.
 */
package app.video.handlers;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import core.util.AppUtils;

import com.android.deshi_video.MainActivity;
import app.video.model.ExportItem;

import java.io.File;

/**
 * On success this dismisses the dialog, shows the progress view, passes basePath/relativePath to
 * AppUtils.processDownloadedFile and loads target's assets. On failure it only dismisses the dialog.
 */
public class ProgressDismissCallback implements com.downloader.OnDownloadListener {
    public final MainActivity activity;
    public final ProgressDialog dialog;
    public final String basePath;
    public final String relativePath;
    public final Context context;
    public final ExportItem target;

    public ProgressDismissCallback(MainActivity activity, ProgressDialog dialog, String basePath, String relativePath, Context context, ExportItem target) {
        this.activity = activity;
        this.dialog = dialog;
        this.basePath = basePath;
        this.relativePath = relativePath;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onDownloadComplete() {
        // dismiss is called only while the dialog is still showing, in both outcomes.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.progress.setVisibility(View.VISIBLE);
        String filePath = basePath + File.separator + relativePath;
        // The downloaded file is processed before loadVideoAssets runs for target.
        AppUtils.processDownloadedFile(context, filePath);
        activity.loadVideoAssets(target);
    }

    @Override
    public void onError(com.downloader.Error reason) {
        // On failure the progress view is left as it was, nothing is loaded, and reason is not
        // inspected.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
