package app.video.handlers;

import com.android.deshi_video.MainActivity;

public class MainNoOpListener implements d.f.d_2 {
    public final MainActivity activity;

    public MainNoOpListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Events are ignored, so this listener has no effect.
     */
    @Override
    public void a(d.f.g_2 event) {
    }
}
