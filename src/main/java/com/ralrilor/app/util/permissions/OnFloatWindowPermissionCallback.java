package com.ralrilor.app.util.permissions;

/**
 * The answer to a float-window (overlay) permission request.
 */
public interface OnFloatWindowPermissionCallback {
    /**
     * Granted and denied are the only outcomes; no error call exists.
     */
    void onPermissionGranted();

    void onPermissionDenied();
}
