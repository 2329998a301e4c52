/*
 * Checks the game shell under Robolectric: the splash hands off to MainActivity, the game loads
 * the URL from the downloaded config, no game starts without GL ES 2.0 or a good config answer,
 * and the JS bridge replies. TestGame.reset before each test clears SDK singletons and the stored
 * account, and the local HTTP server stays up across tests until the class ends.
 */
package com.game.buluolmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.quicksdk.QuickSdkSplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestGame.reset();
    }

    @AfterClass
    public static void stopServer() {
        TestGame.stopServer();
    }

    @Test
    public void startShowsTheSplashThenOpensTheGame() {
        // Robolectric builds the application class the manifest names, so this fails if the
        // manifest stops naming MyApplication.
        assertTrue(app instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(splash, SplashActivity.splashActivity);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // Moving the paused main looper's clock by the splash delay runs the delayed hand-off
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.quickgame.main", next.getAction());
        // Resolving through the package manager checks that MainActivity's intent filter declares
        // the com.quickgame.main action.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameLoadsTheUrlOfTheDownloadedConfig() throws Exception {
        MainActivity game = TestGame.launch().get();
        // The config the game saved under its files directory is parsed here, so the expected URL
        // comes from what was actually downloaded.
        String body = new String(Files.readAllBytes(new File(game.getFilesDir(), "assets/index.json").toPath()), "UTF-8");
        String url = new Gson().fromJson(body, indexData.class).url();
        assertTrue(TestGame.logs(EgretNativeAndroid.TAG).contains("initialize " + url));
        assertSame(TestGame.engine(game).getRootFrameLayout(), ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void withoutGlEs2TheGameIsNotLoaded() {
        // Without reportGlEs2 the device is not reported as GL ES 2.0 capable, so the game stops
        // before fetching or saving the config.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(game.getFilesDir(), "assets/index.json").exists());
    }

    @Test
    public void aConfigAnswerOtherThan200StartsNoGame() throws Exception {
        // The shared server is stopped so this one can bind the same port from domain_host; the
        // next reset starts it again.
        TestGame.stopServer();
        AtomicBoolean asked = new AtomicBoolean();
        HttpServer failing = HttpServer.create(
                new InetSocketAddress("127.0.0.1", URI.create(app.getString(R.string.domain_host)).getPort()), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 503 headers with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            asked.set(true);
        });
        failing.start();
        try {
            TestGame.reportGlEs2();
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // asked only shows the request arrived; the sleep and idle let the game's background
            // thread post its reaction before the checks.
            TestGame.waitFor(asked::get);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TestGame.logs(EgretNativeAndroid.TAG).isEmpty());
            assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aConfigThatCannotBeLoadedTellsThePlayer() {
        // With nothing listening the connection itself fails, and the player is told through a
        // toast.
        TestGame.stopServer();
        TestGame.reportGlEs2();
        Robolectric.buildActivity(MainActivity.class).setup();
        // waitFor idles the main looper until a toast is shown, failing after ten seconds.
        TestGame.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Load game config failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBridgeAnswersSendToNativeAndLogsTheGameState() throws Exception {
        MainActivity game = TestGame.launch().get();
        TestGame.call(game, "sendToNative", "hello");
        // received reads the engine's log tag, so a reply sent to the JS shows up as a log line.
        assertTrue(TestGame.received().contains("sendToJS: Get message: hello"));
        for (String name : new String[] {"@onState", "@onError", "@onJSError"}) {
            TestGame.call(game, name, "x");
            assertTrue(TestGame.logs("MainActivity").contains("Get " + name + ": x"));
        }
    }

    @Test
    public void theChannelResourceIsTheAppsXml() {
        int id = com.sollevik.dy.yeshen.R.xml.nox_file_paths;
        assertEquals("com.game.buluolmz:xml/nox_file_paths", app.getResources().getResourceName(id));
    }
}
