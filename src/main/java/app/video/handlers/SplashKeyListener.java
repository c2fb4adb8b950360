/*
 * Saves a remote config string to shared preferences after a fetch finishes. On success the config
 * is activated and the "deshivideotemp" value is kept on the activity. When AppUtils.isEmpty
 * reports it as not empty, the value is also written under "feKey" with commit, which writes
 * synchronously. On failure a toast is shown, and neither the field nor the stored preference
 * changes.
 */
package app.video.handlers;

import android.content.SharedPreferences;
import android.widget.Toast;

import core.util.AppUtils;

import com.android.deshi_video.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SplashKeyListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;

    public SplashKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            activity.remoteConfig.activate();
            activity.customParamsRemoteConfig = activity.remoteConfig.getString("deshivideotemp");
            if (!AppUtils.isEmpty(activity.customParamsRemoteConfig)) {
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("feKey", activity.customParamsRemoteConfig);
                editor.commit();
            }
        } else {
            Toast.makeText(activity.context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
