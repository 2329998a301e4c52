package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** Stand-in for the channel SDK's notifier (the real SDK cannot be had here). */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo user);

    void onFailed(String message, String trace);

    void onCancel();
}
