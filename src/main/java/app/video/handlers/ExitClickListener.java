package app.video.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import core.util.AppUtils;

import com.android.deshi_video.EditActivity;

import app.video.editor.state.SelectionCache;

/**
 * Exit button of the confirmation dialog. Clears the cached selection,
 * resets the default font and color indices to {@code -1}, dismisses the
 * dialog, cleans up through {@link AppUtils#cleanUp} and closes the
 * activity.
 */
public class ExitClickListener implements View.OnClickListener {

    public final EditActivity activity;
    public final AlertDialog dialog;

    public ExitClickListener(EditActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Static state is reset before finishing, so the next EditActivity starts with no cached
        // selection and both default indices at -1.
        SelectionCache.items.clear();
        EditActivity.selectedColorIndex = -1;
        EditActivity.selectedFontIndex = -1;
        this.dialog.dismiss();
        // Cleanup uses the application context, not the activity that is about to finish.
        AppUtils.cleanUp(activity.appContext);
        activity.finish();
    }
}
