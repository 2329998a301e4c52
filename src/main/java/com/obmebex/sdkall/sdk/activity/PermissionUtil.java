/*
 * Asks at run time, on API 23 and above, for the storage and phone-state permissions the app still
 * lacks. Every request uses code 100, so the answer comes back to the Activity's
 * onRequestPermissionsResult with that code.
 */
package com.obmebex.sdkall.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obmebex.sdkall.utils.LogUtil;

public class PermissionUtil {
	public void checkPermission(Activity context) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			// 当api版本为23及以上时
			LogUtil.log("------------ checkPermission 1--------------");
			Boolean needStoragePermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

			Boolean needPhoneStatePermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;

			// A missing write-storage permission triggers one request that also covers
			// read-storage and phone state, so the user answers all three in one pass.
			if (needStoragePermission) {
				LogUtil.log("------------ checkPermission 2--------------");
				ActivityCompat.requestPermissions(context,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE },
						100);
			} else if (needStoragePermission) {
				LogUtil.log("------------ checkPermission 3--------------");
				ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						100);
			} else if (needPhoneStatePermission) {
				// Reached when storage is already granted and only phone state is missing.
				LogUtil.log("------------ checkPermission 4--------------");
				ActivityCompat.requestPermissions(context, new String[] { Manifest.permission.READ_PHONE_STATE }, 100);
			}
		}
	}
}
