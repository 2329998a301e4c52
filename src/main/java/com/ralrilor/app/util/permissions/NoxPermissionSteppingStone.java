/*
 * Acts as a bridge activity for permission requests: its launching intent chooses the float-window
 * flow or a runtime permission request, and both the system's answer and any activity result go to
 * NoxPermissionsHelper.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

/**
 * The activity that NoxPermissions starts to ask: it shows the system dialog, or the float-window
 * tips, and hands the answers to NoxPermissionsHelper, which finishes it. Full screen when the
 * caller is.
 */
public class NoxPermissionSteppingStone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helper starts a request, so the window is full screen from the start.
        if (NoxPermissionsHelper.isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Intent intent = getIntent();
        // The extra defaults to false, so an intent without it asks for runtime permissions.
        if (intent.getBooleanExtra("isFloatWindowPermission", false)) {
            NoxPermissionsHelper.requestFloatPermission(this);
        } else {
            // A missing requestCode becomes 0 and a missing permissions array arrives as null.
            NoxPermissionsHelper.requestPermissions(this, intent.getIntExtra("requestCode", 0),
                    intent.getStringArrayExtra("permissions"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NoxPermissionsHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NoxPermissionsHelper.handleActivityResult(this, requestCode, resultCode, data);
    }
}
