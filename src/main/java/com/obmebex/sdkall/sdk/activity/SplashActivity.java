/*
 * Splash screen built on QuickSdkSplashActivity with a white background; when the splash ends it
 * starts the activity registered for the "com.quickgame.main" action and closes itself.
 */
package com.obmebex.sdkall.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.obmebex.sdkall.utils.LogUtil;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity{

	/** The splash last created; the game finishes it on exit. */
	public static SplashActivity splashActivity;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashActivity = this;
	}
	
	public int getBackgroundColor(){
		return Color.WHITE;
	}
	
	public void onSplashStop(){
		LogUtil.log("---- onSplashStop ----");
		Intent intent = new Intent();        
		intent.setAction("com.quickgame.main");
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();
	}

}
