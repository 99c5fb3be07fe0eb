// Stand-in for the "yypermissionlibrary" library (com.youyi.yypermissionlibrary), which no registry
// serves. It holds only the members this app calls, and does the real work.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks: granted -> result(true, reason); otherwise the system is asked for the
 * permission and the result is (false, reason).
 */
public class YYPerUtils {
    private static final int REQUEST_CODE = 1001;

    public static void cameraThree(Activity activity, String reason, OnPerListener listener) {
        check(activity, Manifest.permission.CAMERA, reason, listener);
    }

    public static void sdThree(Activity activity, String reason, OnPerListener listener) {
        check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, reason, listener);
    }

    private static void check(Activity activity, String permission, String reason, OnPerListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.result(true, reason);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
            listener.result(false, reason);
        }
    }
}
