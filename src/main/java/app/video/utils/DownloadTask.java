/*
 * Runs a download off the main thread and reports back on it. doInBackground streams the url into
 * the target folder and publishes percent values, which onProgressUpdate shows on the bar and
 * text. If the saved name ends in .zip, it also unpacks it beside itself. onPostExecute then calls
 * exactly one of the two callback methods, depending on the returned flag.
 */
package app.video.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.android.utility.CustomHorizontalProgresNoNum;

import core.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (params: url, folder) into the folder with progress, unzips it there when it
 * is a zip, and tells the callback how it went.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Called on the main thread from onPostExecute, once per run.
     */
    public interface Callback {
        void onDownloadSuccess();

        void onDownloadFailure();
    }

    public final CustomHorizontalProgresNoNum progressBar;
    public final TextView progressText;
    /** Name to save under; empty takes the last part of the url. */
    public final String fileName;
    public final String folder;
    public final Context context;
    public final Callback callback;

    public DownloadTask(CustomHorizontalProgresNoNum progressBar, TextView progressText, String fileName,
                        String folder, Context context, Callback callback) {
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.fileName = fileName;
        this.folder = folder;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns true only when the server answered 200, every byte was written and, for a zip, the
     * unpacking finished; any thrown exception turns into false.
     */
    @Override
    public Boolean doInBackground(String... params) {
        String url = params[0];
        // A second execute argument overrides the folder given to the constructor.
        File dir = new File(params.length > 1 ? params[1] : folder);
        // For a url ending in /pack.zip with an empty fileName, the file is saved as pack.zip, and
        // that name also decides whether it gets unzipped.
        String name = fileName.isEmpty() ? url.substring(url.lastIndexOf('/') + 1) : fileName;
        File target = new File(dir, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 answer returns before any folder or file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; progress is then never published.
            int total = connection.getContentLength();
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The long running count keeps done * 100 from overflowing; for example, 5,000
                    // of 20,000 bytes publishes 25.
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // Unpacks into the same folder as the downloaded zip.
            if (name.endsWith(".zip")) {
                AppUtils.unzip(target, dir);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * values[0] is a percent from 0 to 100.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        progressText.setText(values[0] + "%");
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (success) {
            callback.onDownloadSuccess();
        } else {
            callback.onDownloadFailure();
        }
    }
}
