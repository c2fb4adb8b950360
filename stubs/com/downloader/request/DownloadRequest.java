// Stand-in for PRDownloader's request, which no registry serves here; it downloads over HTTP off
// the main thread and reports on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    /** Progress listener, may be null. */
    public OnProgressListener onProgressListener;

    private final DownloadRequestBuilder request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    /** Starts the download to dir/name; the listener hears of completion or failure. */
    public void start(final OnDownloadListener listener) {
        // start returns nothing here, whereas PRDownloader's start returns a download id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "download " + request.fileName).start();
    }

    private void download(final OnDownloadListener listener) {
        File dir = new File(request.dirPath);
        File target = new File(dir, request.fileName);
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code + " for " + request.url);
            }
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16384];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        postProgress();
                    }
                }
            }
            postProgress();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            target.delete();
            final Error error = new Error();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress() {
        final OnProgressListener progressListener = onProgressListener;
        if (progressListener != null) {
            // Each Progress here is empty, unlike PRDownloader's, which carries current and total
            // bytes, so a listener can only count reports, at most one per 100 ms plus a final
            // one.
            final Progress progress = new Progress();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(progress);
                }
            });
        }
    }
}
