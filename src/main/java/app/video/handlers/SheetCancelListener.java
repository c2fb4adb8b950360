package app.video.handlers;

import android.content.DialogInterface;

import com.android.deshi_video.SelectAudioActivity;

/**
 * Stops the song being tried when the music sheet is cancelled, as its close button does.
 */
public class SheetCancelListener implements DialogInterface.OnCancelListener {

    public final SelectAudioActivity activity;

    public SheetCancelListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
    }
}
