package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the channel SDK's sign-in (the real service cannot be had here). A login answers
 * with the account set beforehand, or is cancelled when none is set; switchAccount plays the
 * channel's own account switch to that account.
 */
public class User {

    public static final String TAG = "QuickUser";

    private static final User instance = new User();

    private UserInfo account;

    public static User getInstance() {
        return instance;
    }

    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            QuickSDK.getInstance().loginNotifier.onCancel();
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(account);
        }
    }

    public void switchAccount(Activity activity) {
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(account);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i(TAG, "setGameRoleInfo isCreate=" + isCreate + " " + roleInfo);
    }
}
