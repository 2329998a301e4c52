package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the channel SDK's splash screen (the real SDK cannot be had here): a plain view in
 * getBackgroundColor(), then onSplashStop() a moment later.
 */
public abstract class QuickSdkSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
