/*
 * Checks and requests the camera and external storage permissions through one lazily created
 * shared instance. Each request method returns true when the permission is already held, and
 * always below API 23. Otherwise it starts the system request and returns false, so the caller
 * must wait for the activity's permission result callback.
 */
package droid.selficamera.candyselfiecamera.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;

public class PermissionsUtility {
    private static PermissionsUtility instance;

    private PermissionsUtility() {
    }

    private boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionsUtility getInstance() {
        if (instance == null)
            instance = new PermissionsUtility();
        return instance;
    }

    public boolean requestCameraPermission(Context context) {
        if (hasPermission(context, Manifest.permission.CAMERA)) {
            return true;
        }
        // The context must be a BaseActivity or the cast throws; request code 102 separates camera
        // results from storage results, which use 101, in that callback.
        ActivityCompat.requestPermissions((BaseActivity) context,
                new String[]{Manifest.permission.CAMERA},
                102);
        return false;
    }

    public boolean requestStoragePermission(Context context) {
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        ActivityCompat.requestPermissions((BaseActivity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101);
        return false;
    }
}
