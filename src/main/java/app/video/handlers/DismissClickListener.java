package app.video.handlers;

import android.view.View;

import b.b.k.h_2;

import com.android.deshi_video.EditActivity;

/**
 * Click listener that only dismisses its dialog.
 */
public class DismissClickListener implements View.OnClickListener {

    public final EditActivity activity;
    public final h_2 dialog;

    public DismissClickListener(EditActivity activity, h_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is touched; the activity is never read here.
        this.dialog.dismiss();
    }
}
