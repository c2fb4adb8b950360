/*
 * Closes the audio dialog and drops the activity's player in two separate checks, so either step
 * can happen without the other.
 */
package app.video.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.deshi_video.SelectAudioActivity;

/**
 * Dismisses the audio dialog and releases the player if it is playing.
 */
public class AudioStopClickListener implements View.OnClickListener {

    public final SelectAudioActivity activity;
    public final AlertDialog dialog;

    public AudioStopClickListener(SelectAudioActivity activity,
                                  AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A player that exists but is paused is neither released nor cleared here; it stays in
        // mediaPlayer.
        if (this.activity.mediaPlayer != null
                && this.activity.mediaPlayer.isPlaying()) {
            this.activity.mediaPlayer.release();
            this.activity.mediaPlayer = null;
        }
    }
}
