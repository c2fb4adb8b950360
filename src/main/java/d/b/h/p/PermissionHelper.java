package d.b.h.p;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Asks for runtime permissions and tells the callback once all of them are granted.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 100;

    public interface Callback {
        void onPermissionsGranted();
    }

    public final Callback callback;

    public PermissionHelper(Callback callback) {
        this.callback = callback;
    }

    public void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** Called with the activity's permission result; a refusal leaves the callback uncalled. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onPermissionsGranted();
    }
}
