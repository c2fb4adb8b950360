package app.video.handlers;

import com.android.deshi_video.SelectAudioActivity;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import java.util.Locale;

/**
 * Keeps the audio screen's trim range (ms and "HH:MM:SS.mmm", the form ffmpeg's -ss reads) in step
 * with the range bar and shows it in the sheet.
 */
public class RangeChangeListener implements OnRangeSeekbarChangeListener {
    public final SelectAudioActivity activity;

    public RangeChangeListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        activity.startMs = minValue.intValue();
        activity.endMs = maxValue.intValue();
        activity.startTime = formatTime(minValue.longValue());
        activity.endTime = formatTime(maxValue.longValue());
        activity.durationText.setText("(" + activity.startTime + " - " + activity.endTime + ")");
    }

    /** 65250 ms gives "00:01:05.250". */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", seconds / 3600, seconds / 60 % 60, seconds % 60, ms % 1000);
    }
}
