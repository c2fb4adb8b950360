package app.video.handlers;

import com.android.deshi_video.SelectAudioActivity;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * When a thumb is let go, records the trim range and plays the song from its new start.
 */
public class RangeFinalValueListener implements OnRangeSeekbarFinalValueListener {
    public final SelectAudioActivity activity;

    public RangeFinalValueListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        activity.playSong(activity.selectedSong, RangeChangeListener.formatTime(minValue.longValue()),
                RangeChangeListener.formatTime(maxValue.longValue()), minValue.intValue(),
                minValue.longValue(), maxValue.longValue());
    }
}
