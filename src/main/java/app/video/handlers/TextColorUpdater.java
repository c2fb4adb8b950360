package app.video.handlers;

import com.android.deshi_video.EditActivity;
import com.android.model.JSONTextColor;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Writes its colour value into textColor as text (3 becomes "3") and flags the activity. It
 * returns the colour value whatever frameInfo holds.
 */
public class TextColorUpdater implements SimpleLottieValueCallback<Integer> {
    public final int colorValue;
    public final EditActivity activity;
    public final JSONTextColor textColor;

    public TextColorUpdater(EditActivity activity, int colorValue, JSONTextColor textColor) {
        this.activity = activity;
        this.colorValue = colorValue;
        this.textColor = textColor;
    }

    @Override
    public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
        textColor.setColorValue("" + colorValue);
        activity.hasTextColors = true;
        return colorValue;
    }
}
