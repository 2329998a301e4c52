/*
 * Decides whether the app may draw overlay windows and drives the overlay-permission settings
 * screen. checkFloatWindowPermission picks a test by API level. requestFloatWindowPermission
 * stores the callback in a static field and opens settings for result with
 * REQUEST_DIALOG_PERMISSION. onFloatWindowActivityResult, fed by the host's onActivityResult, runs
 * the check again, reports through that stored callback and finishes the activity. The calls must
 * come in that order, and the callback slot holds one request at a time.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *  悬浮窗权限适配
 */
public class FloatWindowRequest {

    private static final String TAG = "FloatWindowRequest";
    /**
     * Ties the settings launch to onFloatWindowActivityResult, which ignores every other request
     * code.
     */
    private static final int REQUEST_DIALOG_PERMISSION = 234;
    /**
     * A single shared slot: each requestFloatWindowPermission call overwrites the callback of any
     * request still pending.
     */
    private static OnFloatWindowPermissionCallback floatPermissionCallback;

    public static boolean checkFloatWindowPermission(Activity activity) {
        boolean result = false;
        // Below KITKAT the method returns true without checking anything.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0 以后使用这种方案判断权限
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From O the op is checked against this process's uid, and a missing
                    // AppOpsManager counts as denied.
                    AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                    int mode = 0;
                    if (appOpsManager != null) {
                        mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                                Process.myUid(), activity.getPackageName());
                    }
                    return appOpsManager != null && mode == AppOpsManager.MODE_ALLOWED;
                } else {
                    return Settings.canDrawOverlays(activity);
                }
            } else {
                // From KITKAT to before M, AppOpsManager is reached by reflection. Any exception,
                // or a service name that is not a String, falls through to the false result.
                try {
                    Class clazz = Class.forName("android.content.Context");
                    Field serviceNameField = clazz.getDeclaredField("APP_OPS_SERVICE");
                    serviceNameField.setAccessible(true);
                    Object value = serviceNameField.get(clazz);
                    if (value instanceof String) {
                        String serviceName = (String) value;
                        Object opsManager = clazz.getMethod("getSystemService", String.class).invoke(activity, serviceName);
                        Class appOpsCls = Class.forName("android.app.AppOpsManager");
                        Field modeAllowedField = appOpsCls.getDeclaredField("MODE_ALLOWED");
                        modeAllowedField.setAccessible(true);
                        Method checkOp = appOpsCls.getMethod("checkOp", int.class, int.class, String.class);
                        // The op is passed as a raw int and the uid comes from
                        // Binder.getCallingUid(). The result is compared with MODE_ALLOWED, which
                        // is read by reflection.
                        int mode = (int) checkOp.invoke(opsManager, 24, Binder.getCallingUid(), activity.getPackageName());
                        int modeAllowed = modeAllowedField.getInt(appOpsCls);
                        if (mode == modeAllowed) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            return true;
        }
        return result;
    }

    public static void requestFloatWindowPermission(Activity activity, OnFloatWindowPermissionCallback callback) {
        floatPermissionCallback=callback;
        // From O the settings intent carries no package URI, while M through N_MR1 adds
        // package:<name>. Below M the callback is told granted at once and no activity starts.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else {
            if(floatPermissionCallback!=null) floatPermissionCallback.onPermissionGranted();
        }
    }


    public static void onFloatWindowActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DIALOG_PERMISSION) {
            // resultCode and data are not used. The permission is checked afresh, so the outcome
            // follows the setting as it is now.
            if(checkFloatWindowPermission(activity)){
                Log.e(TAG,"onFloatWindowActivityResult----open");
                if(floatPermissionCallback!=null){
                    floatPermissionCallback.onPermissionGranted();
                }
            }else{
                Log.e(TAG,"onFloatWindowActivityResult----close");
                if(floatPermissionCallback!=null){
                    floatPermissionCallback.onPermissionDenied();
                }
            }
            // Finished after the callback fires, whichever way the check went.
            if(activity!=null) activity.finish();
        }
    }

}
