package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Grants at once when everything is already held. Otherwise it launches NoxPermissionSteppingStone
 * to ask. Callbacks are kept in static fields for the life of the process.
 */
public class NoxPermissions {
    private static final String TAG = "NoxPermissions";
    private static Map<Integer, OnRequestPermissionCallback> permissionCallbackMap =new HashMap<>();
    private static OnFloatWindowPermissionCallback floatPermissionCallback;


    /**
     * 请求权限
     *
     * @param requestCode      requestCode
     * @param permissions      请求的权限集合
     */
    public static void requestPermissions(OnRequestPermissionCallback callback, Activity activity,
                                          int requestCode, String... permissions) {
        if (activity == null) {
            throw new IllegalArgumentException("Invalid activity context!");
        }
        // An empty permission list counts as fully held and is reported granted right away with an
        // empty list. A null list throws IllegalArgumentException from the helper.
        if(hasPermissions(activity,permissions)){
            if(callback!=null){
                callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            }
        }else{
            // Keyed by requestCode. Reusing a code while a request is pending replaces the earlier
            // callback.
            permissionCallbackMap.put(requestCode,callback);
            /*take advantage of stepping stone activity*/
            requestPermission(activity, requestCode, permissions);
        }
    }

    /**
     * 请求浮窗权限 4.4以下默认同意，以上需要手动处理
     *
     * @param activity         activity
     * @param callback         callback
     */
    public static void requestFloatPermission(Activity activity, OnFloatWindowPermissionCallback callback){
        if(FloatWindowRequest.checkFloatWindowPermission(activity)){
            if(callback!=null){
                callback.onPermissionGranted();
            }
        }else{
            // Only one float-window callback is held, so a newer request overwrites it.
            floatPermissionCallback=callback;
            /*take advantage of stepping stone activity*/
            requestFloatWindowPermission(activity);
        }
    }
    private static void requestFloatWindowPermission(Activity activity) {
        // Registered before the activity starts, so the helper already holds the callback when the
        // request is handled there.
        NoxPermissionsHelper.registerFloatPermissionHelper(activity,floatPermissionCallback);
        Intent intent = new Intent(activity, NoxPermissionSteppingStone.class);
        intent.putExtra("isFloatWindowPermission",true);
        activity.startActivity(intent);
    }

    /**
     * 请求权限
     *
     * @param activity         activity(必须是当前的activity,不能是其他activity)
     * @param requestCode      主要用requestCode来区分不同需求，或者做唯一标识
     * @param permissions      请求的权限集合
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        // Passes this map itself to the helper, so later puts here are visible there.
        NoxPermissionsHelper.registerPermissionHelper(activity,permissionCallbackMap);
        //record current full-screen request activity
        Intent intent = new Intent(activity, NoxPermissionSteppingStone.class);
        // The extra keys "requestCode" and "permissions" must match the keys the stepping-stone
        // activity reads.
        intent.putExtra("requestCode",requestCode);
        intent.putExtra("permissions",permissions);
        activity.startActivity(intent);
    }

    /**
     * 是否拥有权限
     *
     * @param context      context
     * @param permission   权限
     * @return true 是 false 否
     */
    public static boolean hasPermission(Context context, String permission){
        return NoxPermissionsHelper.hasPermission(context,permission);
    }

    /**
     * 是否拥有整组权限
     *
     * @param context      context
     * @param permissions  权限集合
     * @return true 是 false 否
     */
    public static boolean hasPermissions(Context context, String... permissions){
        return NoxPermissionsHelper.hasPermissions(context,permissions);
    }

}
