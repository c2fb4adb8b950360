/*
 * Runs one ffmpeg argument array through EditActivity.runFfmpegCommand off the calling thread; any
 * exception is only printed, so the caller gets no failure signal.
 */
package app.video.handlers;

import com.android.deshi_video.EditActivity;

public class FfmpegThread extends Thread {
    public final EditActivity activity;
    public final String[] command;

    public FfmpegThread(EditActivity activity, String[] command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            EditActivity.runFfmpegCommand(activity, command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
