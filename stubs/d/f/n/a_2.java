// Stand-in for a download library's request (name as the app's code has it), which no registry
// serves here; it downloads over HTTP off the main thread and reports on the main thread.
package d.f.n;

import android.os.Handler;
import android.os.Looper;

import d.f.b_2;
import d.f.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    /** Progress listener, may be null. */
    public d.f.d_2 k;

    private final d_2 request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a_2(d_2 request) {
        this.request = request;
    }

    /** Starts the download to dir/name; listener hears a() when done, b(error) on failure. */
    public void d(final b_2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "download " + request.fileName).start();
    }

    private void download(final b_2 listener) {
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
                    listener.a();
                }
            });
        } catch (final Exception e) {
            target.delete();
            final d.f.a_2 error = new d.f.a_2();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.b(error);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress() {
        final d.f.d_2 progressListener = k;
        if (progressListener != null) {
            final g_2 progress = new g_2();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.a(progress);
                }
            });
        }
    }
}
