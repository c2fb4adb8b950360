package app.video.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.android.deshi_video.EditActivity;

/**
 * Runs on a background thread, recording every frame of frameCreator into renderFile. It then posts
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
        d.g.a.a.VideoRecorder recorder = new d.g.a.a.VideoRecorder("video/avc", 4000000, 5, 30, width, height, activity.renderFile);
        d.g.a.a.FrameCreator frameCreator = activity.frameCreator;
        // Draw every frame onto the encoder surface until the last frame has been passed
        while (frameCreator.nextFrame <= frameCreator.lastFrame) {
            int progress = frameCreator.nextFrame;
            EditActivity current = EditActivity.current;
            if (current != null && current.progressBar != null) {
                current.runOnUiThread(new ProgressUpdateRunnable(current, progress, true));
            }
            ImageView currentFrame = frameCreator.view;
            recorder.drainEncoder(false);
            Canvas canvas = recorder.surface.lockCanvas(null);
            try {
                // Clearing to transparent first stops the previous frame showing where
                // currentFrame draws nothing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // The UI thread steps the view to the next frame and draws it; this thread waits
                // for both, so each frame is drawn once, in order.
                FutureTask<Void> frame = new FutureTask<>(() -> {
                    new d.g.a.a.NextFrameRunnable(frameCreator).run();
                    currentFrame.draw(canvas);
                }, null);
                activity.runOnUiThread(frame);
                frame.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            } finally {
                // Posting in finally releases the locked canvas even if draw throws.
                recorder.surface.unlockCanvasAndPost(canvas);
            }
        }
        recorder.drainEncoder(true);
        recorder.close();
        if (frameCreator.nextFrame > frameCreator.lastFrame) {
            activity.runOnUiThread(new ExportSetupTask(activity));
        }
    }
}
