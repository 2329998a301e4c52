package com.game.buluolmz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.obmebex.sdkall.sdk.request.QuickRequest;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side for the tests: the stand-in server, MainActivity with the game loaded, and the
 * game's JS calls and what they received.
 */
public final class TestGame {

    /**
     * Started once by reset and kept across tests until stopServer.
     */
    private static HttpServer server;

    private TestGame() {
    }

    /** Clears what the SDK and the stand-ins keep across tests, and starts the server once. */
    public static void reset() throws Exception {
        // The singletons survive between tests and would carry an earlier test's request and
        // listener, so they are cleared by reflection.
        setStatic(QuickRequest.class, "instance", null);
        setStatic(QYManager.class, "instance", null);
        SplashActivity.splashActivity = null;
        // The paid state and the signed-in account are cleared too.
        Payment.getInstance().setPaid(false);
        User.getInstance().setAccount(null);
        if (server == null) {
            server = StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.domain_host));
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void reportGlEs2() {
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        // 0x20000 is GL ES 2.0: the major version sits in the high 16 bits, the minor in the low
        // 16.
        glEs2.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        // MainActivity checks this before loading anything; without it the game stops at the GL ES
        // toast.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(glEs2);
    }

    /** The device reports GL ES 2.0, MainActivity starts, and the game is loaded. */
    public static ActivityController<MainActivity> launch() {
        reportGlEs2();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The game counts as loaded once the engine's layout is in the content view.
        waitFor(() -> ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount() > 0);
        return controller;
    }

    /** The engine that the game runs in. */
    public static EgretNativeAndroid engine(MainActivity game) throws Exception {
        // nativeAndroid is private, so it is read by reflection. Renaming the field breaks every
        // test that uses the engine.
        Field field = MainActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        return (EgretNativeAndroid) field.get(game);
    }

    /** What the game's JS does with egret.ExternalInterface.call(name, message). */
    public static void call(MainActivity game, String name, String message) throws Exception {
        engine(game).callFromGame(name, message);
    }

    /** The messages the game's JS received, as "name: message". */
    public static List<String> received() {
        // The engine logs each message it sends to the JS under its TAG.
        return logs(EgretNativeAndroid.TAG);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits until a message starting with prefix has reached the game's JS, and returns it. */
    public static String awaitReceived(String prefix) {
        String[] found = new String[1];
        // If several messages match the prefix, the last one wins.
        waitFor(() -> {
            for (String message : received()) {
                if (message.startsWith(prefix)) {
                    found[0] = message;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper, where background threads post, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idle first, so posts from background threads run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep lets background threads progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets a static field.
        field.set(null, value);
    }
}
