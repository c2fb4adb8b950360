package app.video.handlers;

import android.util.Log;

import com.android.deshi_video.EditActivity;

import com.netcompss.ffmpeg4android.ProgressCalculator;

/**
 * Polls the export progress every 300 ms and posts it to the progress bar
 * of {@link EditActivity} while it lies between 0 and 100.
 *
 * <ul>
 *   <li>A reading of 0 or above 100 keeps the thread polling.</li>
 *   <li>A reading of exactly 100 resets the calculator and ends the thread.</li>
 * </ul>
 */
public class ProgressPollThread extends Thread {

    /**
     * Its Lottie duration, pending count and text offset are read on every poll.
     */
    public final EditActivity activity;

    /** Reads the export progress from the ffmpeg log file. */
    public ProgressCalculator calculator;

    /** Latest progress reading, -1 before the first poll. */
    public Float progress = -1f;

    public ProgressPollThread(EditActivity activity) {
        this.activity = activity;
        calculator = new ProgressCalculator(activity.ffmpegLogPath);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Thread.sleep(300);
                // The duration is divided by 1000 and truncated before it reaches the calculator,
                // e.g. 12500 becomes 12.
                progress = calculator.calcProgress(
                        (int) (activity.mLottieView.getDuration() / 1000),
                        activity.frameRate);
                // The shown value adds progressOffset to the reading and truncates, e.g. 40.7 + 20
                // gives 60.
                if (progress != 0 && progress < 100) {
                    // The progress bar may only be changed on the UI thread, so the update is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (activity.progressBar != null) {
                                int curProgress =
                                        (int) (progress + activity.progressOffset);
                                if (activity.progressBar != null) {
                                    activity.runOnUiThread(new ProgressUpdateRunnable(activity, curProgress, false));
                                }
                            }
                        }
                    });
                    continue;
                }
                if (progress == 100) {
                    // Reset calculator for the next export
                    Log.i("ffmpeg4android", "initCalcParamsForNextInter");
                    calculator.progress = 0;
                    return;
                }
            }
        } catch (Exception e) {
            // An InterruptedException from sleep, or any runtime failure, is only logged and ends
            // the thread.
            e.printStackTrace();
        }
    }
}
