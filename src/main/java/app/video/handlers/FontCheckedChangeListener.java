package app.video.handlers;

import android.widget.RadioGroup;

import com.android.deshi_video.EditActivity;
import com.android.deshi_video.MainActivity;
import com.android.model.JSONFontData;

/**
 * Makes the checked text layer (the buttons' ids are the layers' indices) the one that text,
 * font and colour edits go to.
 */
public class FontCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final EditActivity activity;

    public FontCheckedChangeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        JSONFontData layer = MainActivity.textLayers.get(checkedId);
        activity.selectedTextIndex = checkedId;
        activity.textId = layer.getTextId();
        activity.selectedTextValue = layer.getTextValue();
    }
}
