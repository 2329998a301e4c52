package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret runtime, a game engine that cannot be had here. It runs no JS and draws
 * nothing: it checks GL ES, gives an empty root view, keeps the native interfaces by name, and
 * logs each message to the game's JS. callFromGame plays the game's side.
 */
public class EgretNativeAndroid {

    public static final String TAG = "EgretNativeAndroid";

    public final Config config = new Config();

    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /** True when the device reports GL ES 2.0 or later. */
    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** Starts the game at url; false without one. */
    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        Log.i(TAG, "initialize " + url);
        rootFrameLayout = new FrameLayout(activity);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** A message to the game's JS: logged as "name: message". */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + ": " + message);
    }

    /** What the game's JS does with egret.ExternalInterface.call(name, message). */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    /**
     * Empty here, unlike the Egret runtime, whose resume and pause restart and halt the running
     * game; this stub has no game to act on.
     */
    public void resume() {
    }

    public void pause() {
    }
}
