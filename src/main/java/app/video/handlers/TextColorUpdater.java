package app.video.handlers;

import com.android.deshi_video.EditActivity;
import com.android.model.JSONTextColor;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

/**
 * Writes its index into the colour as text (index 3 becomes "3") and flags the activity. It
 * returns the index whatever frameInfo holds.
 */
public class TextColorUpdater implements SimpleLottieValueCallback<Integer> {
    public final int index;
    public final EditActivity activity;
    public final JSONTextColor color;

    public TextColorUpdater(EditActivity activity, int index, JSONTextColor color) {
        this.activity = activity;
        this.index = index;
        this.color = color;
    }

    @Override
    public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
        color.setTextValue("" + index);
        activity.hasTextColors = true;
        return index;
    }
}
