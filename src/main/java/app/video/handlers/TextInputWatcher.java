package app.video.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.deshi_video.EditActivity;

/**
 * Shows the Apply button as soon as the text of the layer is edited.
 */
public class TextInputWatcher implements TextWatcher {

    public final EditActivity activity;

    public TextInputWatcher(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mTxtApplyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
