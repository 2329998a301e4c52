package com.quicksdk.apiadapter.yeshen;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the channel's resource lookup (the real SDK cannot be had here): the id of the
 * app's resource of that name and type, 0 when there is none.
 */
public class ActivityAdapter {

    public static int getResId(String name, String type) {
        Application app = ActivityThread.currentApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
