/*
 * Progress listener bound to an edit screen whose onProgress discards every percentage it is
 * given.
 */
package app.video.handlers;

import com.android.deshi_video.EditActivity;

public class EditProgressListener implements d.h.a.ProgressListener {
    public final EditActivity activity;

    public EditProgressListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
    }
}
