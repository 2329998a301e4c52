/*
 * Runs the parent QYApplication setup, then calls initApp on the RequestInctence instance with
 * this application, and logs the start.
 */
package com.game.buluolmz;

import android.util.Log;

import com.obmebex.sdkall.sdk.activity.QYApplication;
import com.obmebex.sdkall.sdk.activity.RequestInctence;

/**
 * 游戏对应的Application类，继承QYApplication
 */
public class MyApplication extends QYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
        Log.e("MyApplication", "=========>>onCreate()");
    }
}
