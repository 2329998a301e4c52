/*
 * Carries the activity that QYManager.init hands to the channel request.
 */
package com.obmebex.sdkall.entity;

import android.app.Activity;

public class SdkInitInfo {
	private Activity mCtx;

	public Activity getmCtx() {
		return mCtx;
	}

	public void setmCtx(Activity mCtx) {
		this.mCtx = mCtx;
	}
}
