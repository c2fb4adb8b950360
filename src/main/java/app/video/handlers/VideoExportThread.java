package app.video.handlers;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.android.deshi_video.EditActivity;

/**
 * Runs on a background thread, recording every frame of videoRecorder into renderFile. It then posts
 * ExportSetupTask to the UI thread.
 */
public class VideoExportThread extends Thread {
    public final EditActivity activity;
    public final int width;
    public final int height;

    public VideoExportThread(EditActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        d.g.a.a.c_2 recorder = new d.g.a.a.c_2("video/avc", 4000000, 5, 30, width, height, activity.renderFile);
        d.g.a.a.a_2 frameCreator = activity.videoRecorder;
        Activity mContext = activity;
        // Draw every frame onto the encoder surface until the last frame has been passed
        while (frameCreator.b <= frameCreator.a) {
            int progress = frameCreator.b;
            EditActivity current = EditActivity.current;
            if (current != null && current.progressBar != null) {
                current.runOnUiThread(new ProgressUpdateRunnable(current, progress, true));
            }
            ImageView currentFrame = frameCreator.c;
            recorder.f(false);
            Canvas canvas = recorder.n.lockCanvas(null);
            try {
                // Clearing to transparent first stops the previous frame showing where
                // currentFrame draws nothing.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // The UI thread steps the view to the next frame and draws it; this thread waits
                // for both, so each frame is drawn once, in order.
                FutureTask<Void> frame = new FutureTask<>(() -> {
                    new d.g.a.a.b_2(frameCreator).run();
                    currentFrame.draw(canvas);
                }, null);
                mContext.runOnUiThread(frame);
                frame.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            } finally {
                // Posting in finally releases the locked canvas even if draw throws.
                recorder.n.unlockCanvasAndPost(canvas);
            }
        }
        recorder.f(true);
        recorder.close();
        if (frameCreator.b > frameCreator.a) {
            activity.runOnUiThread(new ExportSetupTask(activity));
        }
    }
}
