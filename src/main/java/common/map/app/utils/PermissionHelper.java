/*
 * Checks runtime permissions and asks for missing ones. The caller's callback waits in one static
 * slot until the activity passes the result to onRequestPermissionsResult. request shows a tip
 * toast first when something is missing; requestSilently skips the toast. When every permission is
 * already granted, onGranted runs at once and nothing is requested.
 */
package common.map.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: granted ones answer at once, others go through Android's request, whose
 * result the activity hands to onRequestPermissionsResult.
 */
public class PermissionHelper {

    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] BASIC_PERMISSIONS = LOCATION_PERMISSIONS;
    public static final int REQUEST_CODE = 0x7D1;

    /**
     * Holds one callback at a time, so a newer request overwrites it. It is cleared before being
     * called, so a repeated result can't call it twice.
     */
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the missing permissions, telling the user why with tip first.
     */
    public static void request(Activity activity, String[] permissions, String tip, PermissionCallback callback) {
        if (!hasPermissions(activity, permissions)) {
            ToastHelper.show(activity, tip);
        }
        requestSilently(activity, permissions, tip, callback);
    }

    public static void requestSilently(Activity activity, String[] permissions, String tip, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results with another request code, or that arrive with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        // An empty result array counts as denied. Otherwise a single denied permission makes the
        // whole request denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
