package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret runtime's player interface (the real runtime cannot be had here): only
 * the callback type that the game shell registers.
 */
public interface INativePlayer {

    /** A native method that the game's JS calls by name with one string. */
    interface INativeInterface {
        void callback(String message);
    }
}
