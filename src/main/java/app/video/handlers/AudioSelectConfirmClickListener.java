/*
 * Settles the audio choice from a dialog button in a fixed order:
 * SelectAudioActivity.releaseAndSetPath runs first, then the activity's fields are copied into the
 * result Intent, and only then are the player, the dialog and the activity closed. Any exception
 * in this chain is only printed, so a failure part way leaves the activity open with the steps
 * already done.
 */
package app.video.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.deshi_video.SelectAudioActivity;

/**
 * Confirms the chosen audio clip: returns the
 * {@code path}/{@code startTime}/{@code endTime}/{@code startPos}/{@code endPos}
 * extras through {@link android.app.Activity#setResult} with result code 151,
 * releases the player, dismisses the dialog and finishes the activity.
 */
public class AudioSelectConfirmClickListener implements View.OnClickListener {

    public final SelectAudioActivity activity;
    public final AlertDialog dialog;

    public AudioSelectConfirmClickListener(SelectAudioActivity activity,
                                           AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Called before any field is read, so whatever it does to the activity's state happens
            // before the extras are copied.
            SelectAudioActivity.releaseAndSetPath(activity);

            Intent data = new Intent();
            data.putExtra("path", activity.selectedPath);
            data.putExtra("startTime", activity.startTime);
            data.putExtra("endTime", activity.endTime);
            data.putExtra("startPos", activity.startMs);
            data.putExtra("endPos", activity.endMs);
            // setResult only records code and data; the caller receives them once finish() runs
            // below.
            activity.setResult(151, data);

            // The field is cleared after release so later code sees no player.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
