package com.quicksdk.notifier;

/** Stand-in for the channel SDK's notifier (the real SDK cannot be had here). */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
