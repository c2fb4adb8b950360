/*
 * Finishes a template download that was shown with a progress dialog: the dialog is closed on both
 * outcomes, but only success continues. On success the file path is processed with the stored
 * context, and only after that call returns is the preview for the stored item shown, so an
 * exception in processing skips the preview.
 */
package app.video.handlers;

import android.app.ProgressDialog;
import android.content.Context;

import core.util.AppUtils;

import com.android.deshi_video.ScrollMainActivity;

import app.video.model.ExportItem;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import java.io.File;

/**
 * Download listener. On completion it dismisses the progress dialog,
 * processes the downloaded file and shows the preview; on error it only
 * dismisses the dialog.
 */
public class ScrollProgressDismissCallback implements OnDownloadListener {

    public final ScrollMainActivity activity;
    public final ProgressDialog dialog;
    public final String folderPath;
    public final String fileName;
    public final Context context;
    public final ExportItem item;

    public ScrollProgressDismissCallback(ScrollMainActivity activity,
                                         ProgressDialog dialog,
                                         String folderPath,
                                         String fileName,
                                         Context context,
                                         ExportItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onDownloadComplete() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Joined with the platform separator, e.g. folder "tpl" and name "t.zip" give "tpl/t.zip"
        // on Android.
        String filePath = folderPath + File.separator + fileName;
        AppUtils.processDownloadedFile(context, filePath);
        // The same item passed in at construction is previewed.
        activity.showPreview(item);
    }

    @Override
    public void onError(Error error) {
        // The error itself is not passed on; no preview is shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
