package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * host must be an Activity or a framework Fragment. For any other type, requestPermissions does
 * nothing. Results arrive through the host's own onRequestPermissionsResult with this requestCode;
 * below API 23 a Fragment host takes them as an ActivityCompat.OnRequestPermissionsResultCallback.
 */
public class PermissionRequest<T> {
    private T host;
    private int requestCode = 1;

    public PermissionRequest(T host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    public void requestPermissions(String... permissions) {
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        } else if (host instanceof Fragment) {
            // Fragment.requestPermissions exists only from API 23. Earlier versions grant at
            // install, so the fragment gets the held state at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Fragment) host).requestPermissions(permissions, requestCode);
            } else {
                int[] grantResults = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = ActivityCompat.checkSelfPermission(((Fragment) host).getActivity(), permissions[i]);
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) host).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
