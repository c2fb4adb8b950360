// Stand-in for a frame-recording library's video encoder (package as the app's code has it),
// which no registry serves here; frames drawn on surface are encoded into the file by the
// machine's ffmpeg.
package d.g.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Draw each frame between surface.lockCanvas and surface.unlockCanvasAndPost; drainEncoder(true) and
 * close() finish the file.
 */
public class VideoRecorder {
    /** The drawing surface of the video. */
    public final FrameSurface surface;

    private final Process ffmpeg;
    private final OutputStream frames;
    private final File log;
    private IOException writeError;
    private boolean ended;

    public VideoRecorder(String mime, int bitRate, int iFrameInterval, int fps, int width, int height, File out) {
        surface = new FrameSurface(width, height);
        try {
            log = File.createTempFile("recorder", ".log");
            ffmpeg = new ProcessBuilder(Arrays.asList("ffmpeg", "-y", "-f", "rawvideo", "-pix_fmt", "argb",
                    "-s", width + "x" + height, "-r", String.valueOf(fps), "-i", "-",
                    "-vf", "pad=ceil(iw/2)*2:ceil(ih/2)*2", "-pix_fmt", "yuv420p",
                    "-c:v", "video/avc".equals(mime) ? "libx264" : "mpeg4", "-b:v", String.valueOf(bitRate),
                    "-g", String.valueOf(iFrameInterval * fps), "-f", "mp4", out.getAbsolutePath()))
                    .redirectErrorStream(true).redirectOutput(log).start();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start ffmpeg to encode " + out, e);
        }
        frames = new BufferedOutputStream(ffmpeg.getOutputStream(), 1 << 20);
    }

    /** Hands the frames drawn so far to the encoder; endOfStream also ends the input. */
    public synchronized void drainEncoder(boolean endOfStream) {
        if (ended) {
            return;
        }
        try {
            frames.flush();
            if (endOfStream) {
                ended = true;
                frames.close();
            }
        } catch (IOException e) {
            writeError = e;
        }
    }

    /** Waits for the encoder to finish the file. */
    public void close() {
        drainEncoder(true);
        try {
            int status = ffmpeg.waitFor();
            if (status != 0 || writeError != null) {
                Log.e("VideoRecorder", "ffmpeg failed (" + status + "): "
                        + new String(Files.readAllBytes(log.toPath())), writeError);
            }
        } catch (InterruptedException e) {
            ffmpeg.destroy();
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            Log.e("VideoRecorder", "ffmpeg failed", e);
        }
        log.delete();
    }

    synchronized void write(Bitmap bitmap) {
        if (ended || writeError != null) {
            return;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
        bytes.asIntBuffer().put(pixels);
        try {
            frames.write(bytes.array());
        } catch (IOException e) {
            writeError = e;
        }
    }

    /** A canvas over one frame's bitmap; posting it adds the frame to the video. */
    public class FrameSurface {
        private final Bitmap bitmap;

        FrameSurface(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            write(bitmap);
        }
    }
}
