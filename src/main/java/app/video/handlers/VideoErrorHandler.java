package app.video.handlers;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.android.deshi_video.ShareVideoActivity;

/**
 * A video the player cannot play hides the spinner and says so in a toast.
 */
public class VideoErrorHandler implements MediaPlayer.OnErrorListener {
    public final ShareVideoActivity activity;

    public VideoErrorHandler(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        activity.progress.setVisibility(View.GONE);
        Toast.makeText(activity, "Can't play this video", Toast.LENGTH_SHORT).show();
        return true;
    }
}
