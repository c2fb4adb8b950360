package app.video.handlers;

import android.content.SharedPreferences;
import android.widget.Toast;

import b.v.t;

import com.android.deshi_video.SplashActivity;

public class SplashKeyListener implements d.j.b.b.i.c_2<Boolean> {
    public final SplashActivity activity;

    public SplashKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.j.b.b.i.h_2<Boolean> task) {
        // A failed task only shows a toast, and the stored "feKey" keeps whatever value it had
        // before.
        if (task.i()) {
            activity.remoteConfig.c();
            activity.unusedText = activity.remoteConfig.f("deshivideotemp");
            if (!t.r0(activity.unusedText)) {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("feKey", activity.unusedText);
                // commit() writes synchronously, so the key is saved before this callback returns.
                editor.commit();
            }
        } else {
            Toast.makeText(activity.context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
