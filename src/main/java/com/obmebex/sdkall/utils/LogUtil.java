package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {

	/**
	 * All SDK logs share this tag, so filter on QYSDK.
	 */
	private static final String TAG = "QYSDK";

	/** Logs only while the log flag of Constants is on. */
	public static void log(String msg) {
		if (Constants.getInstance().isLogFlag()) {
			Log.d(TAG, msg);
		}
	}
}
