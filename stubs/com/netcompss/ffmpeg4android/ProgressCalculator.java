// Stand-in for ffmpeg4android's progress calculator, which no registry serves here; it reads the
// progress from the ffmpeg log that LoadJNI writes.
package com.netcompss.ffmpeg4android;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressCalculator {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");

    /** The highest percent reported so far, so progress never goes back; 0 starts afresh. */
    public float progress;

    private final File log;
    private final long createdAt = System.currentTimeMillis();

    public ProgressCalculator(String logPath) {
        log = new File(logPath);
    }

    /**
     * Percent done of a command making durationSeconds of video at fps: exactly 100 once the log
     * ends with LoadJNI's status line, else from the log's last time= (or frame=), below 100.
     */
    public float calcProgress(int durationSeconds, int fps) {
        // a log left from an earlier command, before this one has rewritten it, tells nothing
        if (!log.exists() || log.lastModified() + 1000 < createdAt) {
            return progress;
        }
        String tail;
        try (RandomAccessFile file = new RandomAccessFile(log, "r")) {
            long start = Math.max(0, file.length() - 8192);
            byte[] bytes = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(bytes);
            tail = new String(bytes, StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return progress;
        }
        if (tail.contains("ffmpeg4android: ")) {
            return 100f;
        }
        float percent = 0f;
        Matcher time = TIME.matcher(tail);
        Matcher frame = FRAME.matcher(tail);
        if (durationSeconds > 0 && time.find()) {
            double seconds = 0;
            do {
                seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                        + Double.parseDouble(time.group(3));
            } while (time.find());
            percent = (float) (seconds * 100 / durationSeconds);
        } else if (durationSeconds > 0 && fps > 0 && frame.find()) {
            int frames;
            do {
                frames = Integer.parseInt(frame.group(1));
            } while (frame.find());
            percent = frames * 100f / (durationSeconds * fps);
        }
        progress = Math.max(progress, Math.min(percent, 99f));
        return progress;
    }
}
