package com.ralrilor.app.util.permissions;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * onPermissionsGranted receives every requested permission. onPermissionsDenied receives only the
 * denied ones and may be followed by a tips dialog.
 */
public interface OnRequestPermissionCallback {
   /**
     * 请求权限成功
     *
     * @param requestCode         requestCode
     * @param hasAllPermission    hasAllPermission
     */
    void onPermissionsGranted(int requestCode, @NonNull List<String> hasAllPermission);
    /**
     * 请求权限失败
     *
     * @param requestCode        requestCode
     * @param negativePermission negativePermission
     */
    void onPermissionsDenied(int requestCode, @NonNull List<String> negativePermission);
}
