/*
 * Requests a set of Android runtime permissions and reports one overall result through
 * PermissionCallback. checkPermissions stores the activity, request code and callback. It then
 * reports granted at once below API 23 or when nothing is missing; otherwise it asks the system
 * for only the missing permissions. The activity must pass its onRequestPermissionsResult on to
 * this object, which reports granted only if every result is granted.
 */
package com.telbeza.digitalclock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Set by checkPermissions and read by every other method, so checkPermissions must be called
     * first.
     */
    private Activity activity;
    private int requestCode;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onPermissionDenied();
        void onPermissionGranted();
    }

    private String[] filterNotGranted(String[] permissions) {
        List<String> notGranted = new ArrayList<>();
        for (String perm : permissions) {
            if (!isGranted(perm)) {
                notGranted.add(perm);
            }
        }
        return notGranted.toArray(new String[0]);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private void requestMissing(String[] permissions, int requestCode) {
        String[] reqPermissions = filterNotGranted(permissions);

        // An empty list, including one from an empty input array, counts as granted without
        // asking.
        if (reqPermissions.length == 0) {
            callback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, reqPermissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored, so the activity can forward all of
        // its results here.
        if (requestCode == this.requestCode) {
            // An empty result array, which the system returns when the request is interrupted,
            // counts as denied.
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    // The first denied entry reports denial and returns; granted needs every
                    // entry.
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        callback.onPermissionDenied();
                        return;
                    }
                }

                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        }
    }


    public void checkPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;

        if (!needsRuntimePermission()) {
            this.callback.onPermissionGranted();
        } else {
            requestMissing(permissions, requestCode);
        }
    }
}
