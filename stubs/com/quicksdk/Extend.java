package com.quicksdk;

/** Stand-in for the channel SDK's channel facts (the real SDK cannot be had here). */
public class Extend {

    /** The type number of the stand-in's channel. */
    public static final int CHANNEL_TYPE = 3;

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
