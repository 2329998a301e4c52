/*
 * Runs a short session end to end and prints what happened instead of asserting: the splash hands
 * off, MainActivity loads the game, then the JS side inits the SDK, signs in, reports a role,
 * pays, messages native and logs out. stopServer runs in finally, so the HTTP server started by
 * reset is stopped even when a step throws.
 */
package com.game.buluolmz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start, not a test: the launcher under Robolectric with the stand-in server, a short
 * game played from the JS side, and what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        TestGame.reset();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash done, starting " + RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next, 0).activityInfo.name);
            MainActivity game = TestGame.launch().get();

            TestGame.call(game, "_initSdk", "");
            // reset cleared any account on User, so the session sets one with a uid and token
            // before the login call.
            UserInfo account = new UserInfo();
            account.setUID("player1");
            account.setToken("token1");
            User.getInstance().setAccount(account);
            TestGame.call(game, "_onLogin", "");
            // Waits until a _onLogin_ reply reaches the JS, so the report and payment follow the
            // login reply.
            TestGame.awaitReceived("_onLogin_");
            TestGame.call(game, "_onReport1", "{'type':0,'serverId':'1','serverName':'S1','roleId':'r1','roleName':'hero','roleLevel':'1'}");
            // money 6 at rate 10 comes to 60 game units, matching the gameGold text.
            TestGame.call(game, "_pay", "{'outOrderid':'o1','money':6,'rate':10,'gameGold':'60 gold','productName':'gold'}");
            TestGame.call(game, "sendToNative", "hello");
            TestGame.call(game, "_onLogout", "");

            System.out.println("The game received:");
            for (String message : TestGame.received()) {
                System.out.println("  " + message);
            }
        } finally {
            TestGame.stopServer();
        }
    }
}
