/*
 * Runs runtime-permission requests through shared static state and routes their results to
 * callbacks. registerPermissionHelper hands in the caller's callback map and outer activity.
 * requestPermissions(Activity, ...) records requestActivity and calls ActivityCompat.
 * onRequestPermissionResult, fed by the host, splits the results, looks up the callback by
 * requestCode, then finishes requestActivity either directly or after a tips dialog. That dialog
 * can send the user to app settings for result with APP_SETTINGS. handleActivityResult finishes
 * requestActivity on the return and also forwards overlay-permission results to
 * FloatWindowRequest.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoxPermissionsHelper {
    private static final String TAG = "NoxPermissions";
    private static final int NOX_PERMISSION_REQUEST_CODE = 1122;
    /**
     * Activity that ran the last requestPermissions(Activity, ...) call; it is package-visible. It
     * is finished after a full grant, after the rationale check, from the tips dialog's negative
     * button and on return from settings.
     */
    static Activity  requestActivity;
    /**
     * Set only by registerPermissionHelper and read only by isFullScreen.
     */
    private static Activity  outerRequestActivity;
    /**
     * Request code for openPermissionSetting; handleActivityResult matches it to finish
     * requestActivity.
     */
    private static final int APP_SETTINGS = 123;
    /**
     * Replaced rather than filled by registerPermissionHelper, so this is the caller's own map
     * object. onRequestPermissionResult looks callbacks up in it by requestCode.
     */
    private static Map<Integer, OnRequestPermissionCallback> permissionCallbackMap =new HashMap<>();
    private static Map<Integer, OnRequestPermissionCallback> proxyPermissionCallbackMap =new HashMap<>();


    /**
     * Set by registerFloatPermissionHelper and read by requestFloatPermission, so registration has
     * to happen first or no callback is told.
     */
    private static OnFloatWindowPermissionCallback floatWindowPermissionCallback;

    /**
     * The activity argument is not used, and a later call replaces the earlier callback.
     */
    public static void registerFloatPermissionHelper(Activity activity,@NonNull OnFloatWindowPermissionCallback callback){
        floatWindowPermissionCallback=callback;
    }
    public static void registerPermissionHelper(Activity activity, @NonNull Map<Integer, OnRequestPermissionCallback> callbackMap){
        outerRequestActivity=activity;
        permissionCallbackMap=callbackMap;
    }

    /**
     * check current java code is within full-screen activity
     * 判断当前页面是否全屏
     */
    public static boolean isFullScreen(){
        boolean result=false;
        // False when no outer activity has been registered. Otherwise it is a bit test on the
        // window flags, true only when FLAG_FULLSCREEN is set.
        if(outerRequestActivity!=null){
            WindowManager.LayoutParams  params= outerRequestActivity.getWindow().getAttributes();
            result=(params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        return result;
    }
    /**
     * 请求权限
     *
     * @param context          context
     * @param requestCode      requestCode
     * @param permissions      请求的权限集合
     */
    private static void requestPermission(Context activity, int requestCode, String... permissions) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) activity, permissions, requestCode);
    }
    /**
     * 权限请求结果
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void onRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Entries past the end of grantResults are skipped, and codes other than GRANTED or DENIED
        // land in neither list. Example: 3 permissions with results [GRANTED, DENIED] give 1
        // granted and 1 denied; 1 != 3, so the denied branch runs. An interrupted request (empty
        // grantResults) takes the denied branch too, with an empty list.
        List<String> hasPermissions = new ArrayList<>();
        List<String> negativePermissions = new ArrayList<>();
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if(i<grantResults.length){
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasPermissions.add(permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        negativePermissions.add(permissions[i]);
                    }
                }
            }
        }
        // Stays null when no callback was registered for requestCode. In that case the granted
        // branch still finishes requestActivity, but the denied branch does nothing and leaves it
        // open.
        OnRequestPermissionCallback callback=null;
        if(permissionCallbackMap.containsKey(requestCode)){
            callback=permissionCallbackMap.get(requestCode);
        }
        if(hasPermissions.size()==permissions.length){
            if(requestActivity!=null) requestActivity.finish();
            if(callback!=null){
                callback.onPermissionsGranted(requestCode,hasPermissions);
            }
        }else{
            if(callback!=null){
                callback.onPermissionsDenied(requestCode,negativePermissions);
                //无权限，多次请求时才弹出解释框
                checkAndShowRationale(callback,requestActivity,requestCode, negativePermissions,permissions);
            }
        }
    }
    /**
     * 检测是否应该显示请求权限理由解释界面
     *
     * @param requestCode        requestCode
     * @param permissionList     无权限集合
     * @param allPermissionArray 所有请求的权限
     */
    private static void checkAndShowRationale(final OnRequestPermissionCallback callback, final Activity activity, int requestCode,
                                              List<String> permissionList, String... allPermissionArray) {
        // Checks only the denied permissions. If shouldShowRequestPermissionRationale below returns
        // true for any one (never ask again), the tips dialog lists all requested ones. Its
        // negative button finishes requestActivity. Its positive button opens app settings, and
        // the return through APP_SETTINGS finishes it.
        boolean hasRationale = false;
        for (String permission : permissionList) {
            if (shouldShowRequestPermissionRationale(activity, permission)) {
                hasRationale = true;
            }
        }
        if (hasRationale) {
            NoxPermissionsTipsDialog.showTipsDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(requestActivity!=null) requestActivity.finish();
                }
            }, activity, allPermissionArray);
        } else {
            // No denied permission qualified for the dialog, so the screen closes without one.
            if(requestActivity!=null) requestActivity.finish();
        }
    }

    /**
     * check whether to show rationale
     */
    private static boolean shouldShowRequestPermissionRationale(final Activity activity, String permission){
        // Returns the negation of ActivityCompat's answer. It is true whenever the system reports
        // that no rationale should be shown, as after the user chose not to be asked again.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity,permission);
    }

    private static Intent getAppDetailSettingIntent(Activity activity, int requestCode) {
        // Builds a details-settings intent in a new task. From GINGERBREAD it uses
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI. At FROYO or below it names the
        // settings component and passes the package as an extra. requestCode does not affect the
        // intent.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return intent;
    }

    /**
     * 跳转到魅族手机设置页面
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    private static void gotoMeizuPermission(Activity activity, int requestCode) {
        // Tries a vendor security-app action first. If starting it throws, it falls back to the
        // generic details intent.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.ralrilor.app.util.permissions");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
        }
    }

    /**
     * 跳转到小米手机设置页面
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    private static void gotoMiuiPermission(Activity activity, int requestCode) {
        // Tries two editor component names in turn, then the generic details intent if both fail
        // to start.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e1) {
                activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
            }
        }
    }

    /**
     * 跳转到华为手机设置页面
     *
     * @param activity    activity
     * @param requestCode requestCode
     */
    private static void gotoHuaweiPermission(Activity activity, int requestCode) {
        // Starts an explicit component in a new task. If that throws, it opens the generic details
        // intent instead.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
        }
    }

    /**
     * 打开权限设置页
     *
     * @param activity context
     */
    public static void openPermissionSetting(Activity activity) {
        // Started for result with APP_SETTINGS so that the return from settings reaches
        // handleActivityResult and finishes requestActivity, as long as the host forwards
        // onActivityResult there.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null)), APP_SETTINGS);
    }

    /**
     * 请求权限
     *
     * @param fragment         fragment
     * @param requestCode      requestCode
     * @param permissions      请求的权限集合
     */
    public static void requestPermissions(Fragment fragment, int requestCode, @NonNull String... permissions){
        // Unlike the Activity overload, this asks only when some permission is missing and does
        // not set requestActivity, so results finish whichever activity was recorded last. When
        // every permission is held, nothing is requested and no callback runs.
        if (fragment == null) {
            throw new IllegalArgumentException("Invalid fragment context!");
        }
        if (!hasPermissions(fragment.getActivity(), permissions)) {
            requestPermission(fragment.getActivity(),requestCode,permissions);
        }
    }

    /**
     * 请求权限
     *
     * @param activity         activity(必须是当前的activity,不能是其他activity)
     * @param requestCode      主要用requestCode来区分不同需求，或者做唯一标识
     * @param permissions      请求的权限集合
     */
    public static void requestPermissions(Activity activity, int requestCode, @NonNull String... permissions) {
        if (activity == null) {
            throw new IllegalArgumentException("Invalid activity context!");
        }
        // Recorded before asking, so that onRequestPermissionResult and the return from settings
        // can finish this activity.
        requestActivity=activity;
        requestPermission(activity,requestCode,permissions);
    }


    /**
     * 是否拥有权限
     *
     * @param context      context
     * @param permission   权限
     * @return true 是 false 否
     */
    public static boolean hasPermission(Context context,String permission){
        // Below M permissions are granted at install time, so true is returned without touching
        // context. The null check applies only from M.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(context==null){
                throw new IllegalArgumentException("context must not be null!");
            }
            return ActivityCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
        }else{
            return true;
        }
    }

    /**
     * 是否拥有整组权限
     *
     * @param context      context
     * @param permissions  权限集合
     * @return true 是 false 否
     */
    public static boolean hasPermissions(Context context, String... permissions){
        if (permissions == null) {
            throw new IllegalArgumentException("request permission can not be null");
        }
        // Stops at the first missing permission. An empty array gives true, so a request naming no
        // permissions succeeds at once.
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            boolean hasPermission = hasPermission(context,permission);
            if (!hasPermission) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    /**
     * 请求浮窗权限 4.4以下默认同意，以上需要手动处理
     *
     * @param activity         activity
     */
    public static void requestFloatPermission(Activity activity){
        // Reports through the callback stored by registerFloatPermissionHelper. It grants at once
        // when overlays are already allowed, and otherwise shows a tips dialog that may lead to
        // the settings screen.
        if(FloatWindowRequest.checkFloatWindowPermission(activity)){
            if(floatWindowPermissionCallback!=null){
                floatWindowPermissionCallback.onPermissionGranted();
            }
        }else{
            NoxPermissionsTipsDialog.showFloatWindowTipsDialog(activity,floatWindowPermissionCallback);
        }
    }

    /**
     * 权限请求结果
     *
     * @param activity         activity
     * @param requestCode      requestCode
     */
    public static void handleActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // Forwarded on every call, since FloatWindowRequest acts only on its own request code.
        // This method then acts only on APP_SETTINGS.
        FloatWindowRequest.onFloatWindowActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == APP_SETTINGS) {
            Log.d(TAG, "\u4ece\u8bbe\u7f6e\u8fd4\u56de");
            if(requestActivity!=null) requestActivity.finish();
        }
    }
}
