package com.quicksdk.entity;

/** Stand-in for the channel SDK's signed-in account (the real SDK cannot be had here). */
public class UserInfo {
    private String uid;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
