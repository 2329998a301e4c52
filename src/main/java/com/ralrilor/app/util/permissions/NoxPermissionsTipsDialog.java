/*
 * Shows non-cancelable AlertDialogs for the permission flows. One lists the requested permissions
 * and has a button into app settings, one takes caller-supplied text and listeners, and one is the
 * float-window prompt. That prompt is gated by a static flag that either of its buttons sets, so
 * it shows at most once while the class stays loaded.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NoxPermissionsTipsDialog {
    /**
     * Set to true by either button of the float-window prompt, and nothing in this class resets
     * it. Once it is true, showFloatWindowTipsDialog skips the dialog and reports denial.
     */
    static boolean refuseFloatCheckFlag=false;

    /**
     * 显示提示 dialog
     */
    public static AlertDialog showTipsDialog(DialogInterface.OnClickListener listener, final Activity activity,  String... deniedPermissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        StringBuilder tips=new StringBuilder();
        // Joins the names with commas and leaves no trailing one: [A, B, C] gives A,B,C.
        for(int i=0;i<deniedPermissions.length;i++){
            tips.append(deniedPermissions[i]);
            if((deniedPermissions.length-1)!=i){
                tips.append(",");
            }
        }
        // Not cancelable, so only a button dismisses it. show() displays the dialog and returns
        // it.
        return  builder
                .setCancelable(false)
                .setTitle("\u63d0\u793a")
                .setMessage("\u4e3a\u4e86\u66f4\u597d\u7684\u4f53\u9a8c\uff0c\u9700\u8981\u5f00\u542f\u4ee5\u4e0b\u6743\u9650\uff1a"+tips.toString())
                .setPositiveButton("\u524d\u5f80\u5f00\u542f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes through openPermissionSetting so that the return from settings
                        // arrives with APP_SETTINGS.
                        NoxPermissionsHelper.openPermissionSetting(activity);
                    }
                })
                .setNegativeButton("\u4f9d\u7136\u62d2\u7edd", listener)
                .show();
    }
    /**
     * 显示提示 dialog
     */
    public static AlertDialog showTipsDialog(Context activity,String title,String tips,String positiveText,String negativeText,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return  builder
                .setCancelable(false)
                .setTitle(title)
                .setMessage(tips)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * 显示浮窗提示框
     */
    public static void showFloatWindowTipsDialog(final Activity activity, final OnFloatWindowPermissionCallback callback) {
        // Finishes the activity before telling the callback the permission was denied.
        if(refuseFloatCheckFlag){
            if(activity!=null) activity.finish();
            if(callback!=null) callback.onPermissionDenied();
        }else{
            new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle("\u63d0\u793a")
                    .setMessage("\u4e3a\u4e86\u66f4\u597d\u7684\u4f53\u9a8c\uff0c\u9700\u8981\u5f00\u542f\u60ac\u6d6e\u7a97\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u8bbe\u7f6e\u5f00\u542f\u3002")
                    .setPositiveButton("\u524d\u5f80\u5f00\u542f", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before settings opens, so after the return any later call denies
                            // at once without asking again. The outcome of this attempt arrives
                            // through FloatWindowRequest.onFloatWindowActivityResult.
                            refuseFloatCheckFlag=true;
                            FloatWindowRequest.requestFloatWindowPermission(activity,callback);
                        }
                    })
                    .setNegativeButton("\u72e0\u5fc3\u62d2\u7edd", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refuseFloatCheckFlag=true;
                            if(activity!=null) activity.finish();
                            if(callback!=null) callback.onPermissionDenied();
                        }
                    })
                    .show();
        }
    }

}
