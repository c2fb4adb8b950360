/*
 * Handles a tap on a template thumbnail by recording the row size and template name on the
 * ScrollMainActivity. If the template's folder is missing it downloads the template; if the folder
 * is present it opens the preview. A download shows a blocking progress dialog and hands it, with
 * the target folder and file name, to ScrollProgressDismissCallback. Without a network it shows
 * the no-internet dialog instead.
 */
package app.media.browser;

import android.app.ProgressDialog;
import android.view.View;

import com.android.deshi_video.ScrollMainActivity;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.jrg.app.status.maker.desivideo.R;

import app.video.handlers.EmptyDownloadListener;
import app.video.handlers.ScrollProgressDismissCallback;
import app.video.model.ExportItem;
import app.video.config.AppSettings;

import core.util.AppUtils;

import java.io.File;

public class VideoItemClickListener implements View.OnClickListener {
    public final PreviewAdapter adapter;
    public final int position;
    public final PreviewAdapter.PreviewViewHolder holder;

    public VideoItemClickListener(PreviewAdapter adapter, int position, PreviewAdapter.PreviewViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PreviewAdapter.PreviewListener listener = this.adapter.listener;
        ExportItem exportItem = this.adapter.items.get(position);
        int height = this.holder.rootView.getHeight();
        int width = this.holder.rootView.getWidth();
        // The adapter's listener must be a ScrollMainActivity, or this cast throws
        // ClassCastException.
        ScrollMainActivity scrollMainActivity = (ScrollMainActivity) listener;
        if (exportItem != null) {
            // The stored preview height is the row height plus 100, so a 300 pixel row gives 400.
            scrollMainActivity.previewHeight = height + 100;
            scrollMainActivity.previewWidth = width;
            // AppSettings.templateName is set on every tap, before the presence check. It stays
            // set whether or not a download starts.
            AppSettings.templateName = exportItem.folderName;
            // Presence is checked by folderName, while the download is saved under the url's last
            // segment; the two names must match for a later tap to find the file.
            if (!new File(AppUtils.getTemplatesDir(scrollMainActivity.context), AppSettings.templateName).exists()) {
                String url = AppUtils.getBaseUrl(scrollMainActivity.context) + exportItem.downloadPath;
                if (AppUtils.isNetworkAvailable(scrollMainActivity.context)) {
                    // Everything after the last slash is the file name, so a url ending in
                    // t/name.zip saves as name.zip.
                    String fileName = url.substring(url.lastIndexOf('/') + 1);
                    String downloadDir = String.valueOf(AppUtils.getTemplatesDir(scrollMainActivity.context));
                    ProgressDialog progressDialog = new ProgressDialog(scrollMainActivity.context, R.style.MyDialogStyle);
                    progressDialog.setMessage("Loading Preview...");
                    // The user cannot cancel the dialog; it goes to ScrollProgressDismissCallback
                    // along with the target folder and file name.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(url, downloadDir, fileName);
                    DownloadRequest request = new DownloadRequest(requestBuilder);
                    // Progress events go to EmptyDownloadListener. The callback given to start
                    // also receives the dialog and the item.
                    request.onProgressListener = new EmptyDownloadListener(scrollMainActivity);
                    request.start(new ScrollProgressDismissCallback(scrollMainActivity, progressDialog, downloadDir, fileName, scrollMainActivity.context, exportItem));
                } else {
                    AppUtils.showNoInternetDialog(scrollMainActivity, false);
                    return;
                }
            } else if (!AppUtils.isDoubleClick(1500)) {
                if (scrollMainActivity.previewDialog == null) {
                    scrollMainActivity.showPreview(exportItem);
                } else if (!scrollMainActivity.previewDialog.isShowing()) {
                    scrollMainActivity.showPreview(exportItem);
                }
            }
        }
    }
}
