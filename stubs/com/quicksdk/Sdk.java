package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the channel SDK's init, exit and lifecycle (the real SDK cannot be had here).
 * Init fails when the product code or key is empty; each lifecycle call is logged.
 */
public class Sdk {

    public static final String TAG = "QuickSdk";

    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("product code or key is empty", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity);
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
