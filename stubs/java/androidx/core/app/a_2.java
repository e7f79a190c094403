/*
 * Stand-in for androidx.core's ActivityCompat, under the shrunk name the code was built against.
 * It hands on to the framework's Activity.
 */
package androidx.core.app;

import android.app.Activity;

public class a_2 {
    /**
     * OnRequestPermissionsResultCallback.
     */
    public interface d_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * shouldShowRequestPermissionRationale.
     */
    public static boolean o(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
