/*
 * Holds the editor activity and one dialog; a click closes that dialog and touches nothing else.
 */
package app.video.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.deshi_video.EditActivity;

/**
 * Click listener that only dismisses its dialog.
 */
public class DismissClickListener implements View.OnClickListener {

    public final EditActivity activity;
    public final AlertDialog dialog;

    public DismissClickListener(EditActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the audio listeners, no isShowing check comes first.
        this.dialog.dismiss();
    }
}
