/*
 * Keeps the edit screen it was built with in a public field and declares no methods of its own.
 */
package app.video.handlers;

import com.android.deshi_video.EditActivity;

public class EditActivityCallback implements d.h.a.k.a_2 {
    public final EditActivity activity;

    public EditActivityCallback(EditActivity activity) {
        this.activity = activity;
    }
}
