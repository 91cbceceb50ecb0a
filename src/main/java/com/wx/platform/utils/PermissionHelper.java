/*
 * Keeps one pending request at a time: requestPermission stores the callback and permission list,
 * and the host activity must pass its permission results and activity results into the two handle
 * methods for that callback to fire. answer clears the stored callback before calling it, so each
 * request is answered once.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks for runtime permissions and answers the pending callback. A permission denied for good
 * can only be granted in the app's settings screen, so that screen is opened and its return
 * checked again.
 */
public class PermissionHelper {
    /**
     * These codes tell the permission reply from the settings-screen return and must differ from
     * the host activity's own request codes.
     */
    private static final int REQUEST_CODE = 7001;
    private static final int SETTINGS_CODE = 7002;
    private static PermissionHelper instance = null;
    private PermissionCallback callback = null;
    private String[] permissions = null;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When all are granted it answers at once and stores nothing; a new request while one is
     * pending replaces the stored callback and list.
     */
    public void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        if (isGranted(activity, permissions)) {
            callback.onGranted();
        } else {
            this.callback = callback;
            this.permissions = permissions;
            activity.requestPermissions(permissions, REQUEST_CODE);
        }
    }

    public void handleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // An empty result counts as denied; otherwise each result is ANDed in, e.g. granted then
        // denied gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Checks only the first stored permission: when denied and no rationale would be shown,
        // the settings screen opens and the callback stays pending until the return.
        if (!granted && !activity.shouldShowRequestPermissionRationale(this.permissions[0])) {
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), SETTINGS_CODE);
        } else {
            answer(granted);
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_CODE && callback != null) {
            // Re-checks every stored permission on return, whatever the result code.
            answer(isGranted(activity, permissions));
        }
    }

    private void answer(boolean granted) {
        // Cleared before the call, so a callback that starts a new request keeps that new
        // callback.
        PermissionCallback pending = callback;
        callback = null;
        if (granted) {
            pending.onGranted();
        } else {
            pending.onDenied();
        }
    }

    private boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
