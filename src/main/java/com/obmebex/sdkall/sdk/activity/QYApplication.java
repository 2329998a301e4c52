package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

/**
 * The Application that a game using this SDK extends.
 */
public class QYApplication extends Application {
}
