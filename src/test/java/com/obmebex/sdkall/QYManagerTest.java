/*
 * Drives the SDK jobs end to end from the game's side. Each test calls into MainActivity by
 * message name through TestGame.call. It then checks what comes back in one of three forms: game
 * messages (received, awaitReceived), log lines under a tag (logs), or entries that the recorder
 * listener adds to results. Sdk, User and Payment answer at once through QuickSDK's notifiers, so
 * a test sets their state (the signed-in account, the paid flag) before the call that reads it.
 * Each test gets a freshly reset TestGame and its own launched MainActivity.
 */
package com.obmebex.sdkall;

import static com.game.buluolmz.TestGame.awaitReceived;
import static com.game.buluolmz.TestGame.call;
import static com.game.buluolmz.TestGame.logs;
import static com.game.buluolmz.TestGame.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.game.buluolmz.MainActivity;
import com.game.buluolmz.TestGame;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.obmebex.sdkall.sdk.request.QuickConstants;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK jobs, played from the game's side of the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QYManagerTest {

    /**
     * Drives MainActivity's lifecycle; the lifecycle test steps it through pause, stop, restart,
     * new intent and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    /** What a game listener that the test hands to init received, as "call code". */
    private final List<String> results = new ArrayList<>();
    /**
     * Turns each SDKListener callback into one results entry, so a test can check the whole order
     * of answers in one comparison, e.g. [init 0, pay -1, pay 0].
     */
    private final SDKListener recorder = new SDKListener() {
        @Override
        public void onInit(int code) {
            results.add("init " + code);
        }

        @Override
        public void onLogin(Object params, int code) {
            results.add("login " + code);
        }

        @Override
        public void onPay(int code) {
            results.add("pay " + code);
        }

        @Override
        public void onLogout(int code) {
            results.add("logout " + code);
        }

        @Override
        public void onExit(int code) {
            results.add("exit " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // TestGame is reset before every launch, so no test sees messages or logs left by the one
        // before.
        TestGame.reset();
        controller = TestGame.launch();
        game = controller.get();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test of the class.
        TestGame.stopServer();
    }

    /**
     * Calls init directly with recorder as the listener, so its answers land in results. Calls
     * made through call(game, ...) add nothing to results, as the failed-init test shows with a
     * single entry.
     */
    private void initWithRecorder() {
        SdkInitInfo info = new SdkInitInfo();
        info.setmCtx(game);
        QYManager.getInstace().init(info, recorder);
    }

    /**
     * Sets the account that User.login answers with. The tests expect an empty token to be
     * refused; a null account, set directly, makes login cancel instead.
     */
    private static void signIn(String uid, String token) {
        UserInfo account = new UserInfo();
        account.setUID(uid);
        account.setToken(token);
        User.getInstance().setAccount(account);
    }

    @Test
    public void initTellsTheGame() throws Exception {
        call(game, "_initSdk", "");
        assertTrue(received().contains("_initSdk_success: Get message: initsdk_callback from java"));
    }

    @Test
    public void aFailedInitReachesOnInitWithItsCodeAndNotTheGame() throws Exception {
        // productCode is a static field shared by every test, so it is put back in finally even if
        // a call throws. An empty code makes Sdk.init answer through onFailed.
        String code = QuickConstants.productCode;
        QuickConstants.productCode = "";
        try {
            call(game, "_initSdk", "");
            initWithRecorder();
        } finally {
            QuickConstants.productCode = code;
        }
        // Both the game's init and the recorder's init fail, yet only the recorder's answer
        // reaches results, with the code -12 the test expects.
        assertFalse(received().toString().contains("_initSdk_success"));
        assertEquals(Arrays.asList("init -12"), results);
    }

    @Test
    public void loginVerifiesTheTokenAndTellsTheGameTheUser() throws Exception {
        call(game, "_initSdk", "");
        signIn("u1", "t1");
        call(game, "_onLogin", "");
        // Uses awaitReceived rather than received because the login message is expected to arrive
        // after the call returns, once the token is checked.
        String login = awaitReceived("_onLogin_");
        // The expected zid is the digit 3 followed by the uid u1; 3 is also the channel type that
        // Extend returns.
        assertTrue(login, login.contains("'zid':%3u1%"));
        assertTrue(login, login.contains("'channelId':%" + QuickConstants.sdk_platform + "%"));
    }

    @Test
    public void aRefusedTokenOrACancelledLoginFails() throws Exception {
        initWithRecorder();
        signIn("u1", "");
        call(game, "_onLogin", "");
        // Waits until results holds init 0 and login 11 before the next call, so the two login
        // answers cannot arrive out of order.
        TestGame.waitFor(() -> results.size() > 1);
        // With no account, User.login calls onCancel, which the test expects as login -26.
        User.getInstance().setAccount(null);
        call(game, "_onLogin", "");
        assertEquals(Arrays.asList("init 0", "login 11", "login -26"), results);
    }

    @Test
    public void anAccountSwitchLogsOutThenSignsInTheNewUser() throws Exception {
        call(game, "_initSdk", "");
        signIn("u2", "t2");
        // User.switchAccount answers switchAccountNotifier.onSuccess with the u2 account. The game
        // is expected to see this as a logout followed by a new login.
        User.getInstance().switchAccount(game);
        assertTrue(received().contains("_onLogout_success: Get message: _onLogout_success from java"));
        assertTrue(awaitReceived("_onLogin_").contains("'zid':%3u2%"));
        call(game, "_onSwitchUser", "");
        // _onSwitchUser is expected to log exactly one sdkSwitchUser line under that tag.
        assertEquals(Arrays.asList("sdkSwitchUser"), logs("0203----sdkSwitchUser"));
    }

    @Test
    public void rolesOfTypes0To2WithAServerReachTheChannel() throws Exception {
        call(game, "_initSdk", "");
        // Five reports go in, but only three reach User.setGameRoleInfo. The report without
        // serverId and the one of type 7 are expected to log nothing.
        call(game, "_onReport1", "{'type':0,'serverId':'s1','roleName':'hero','roleLevel':'1'}");
        call(game, "_onReport2", "{'type':1,'serverId':'s1','roleName':'hero','roleLevel':'1'}");
        call(game, "_onReport3", "{'type':2,'serverId':'s1','roleName':'hero','roleLevel':'2'}");
        call(game, "_onReport3", "{'type':1,'roleName':'hero'}");
        call(game, "_onReport3", "{'type':7,'serverId':'s1'}");
        List<String> reported = logs(User.TAG);
        assertEquals(3, reported.size());
        // The startsWith check relies on GameRoleInfo printing its values in the order they were
        // set, serverID first. serverName is null because the report carries none.
        assertTrue(reported.get(0).startsWith("setGameRoleInfo isCreate=true {serverID=s1, serverName=null, gameRoleName=hero"));
        // vipLevel is expected as 0 even though the report sets no vip level.
        assertTrue(reported.get(0), reported.get(0).contains("vipLevel=0,"));
        // Type 1 is logged as not a creation, unlike type 0.
        assertTrue(reported.get(1).startsWith("setGameRoleInfo isCreate=false"));
        assertTrue(reported.get(2).contains("gameUserLevel=2"));
    }

    @Test
    public void aPaidOrderReachesOnPayWith0AndAnUnpaidOneWithItsCode() throws Exception {
        initWithRecorder();
        // A role is reported before paying; Payment.pay logs it next to the order.
        call(game, "_onReport1", "{'type':1,'serverId':'s1','roleName':'hero'}");
        String order = "{'outOrderid':'o1','money':6,'rate':10,'gameGold':'60 gold','productName':'gold'}";
        // Payment starts unpaid, so this first order fails through onFailed (pay -1). After
        // setPaid(true) the same order succeeds (pay 0).
        call(game, "_pay", order);
        Payment.getInstance().setPaid(true);
        call(game, "_pay", order);
        List<String> orders = logs(Payment.TAG);
        assertEquals(2, orders.size());
        // With money 6 and rate 10, the logged order is expected to show count 60 and amount 6.0,
        // with gameGold as both goods name and description.
        assertTrue(orders.get(1), orders.get(1).startsWith("pay cpOrderID=o1 goodsName=60 gold goodsDesc=60 gold count=60 amount=6.0"));
        assertEquals(Arrays.asList("init 0", "pay -1", "pay 0"), results);
    }

    @Test
    public void logoutTellsThePlayerAndTheGame() throws Exception {
        call(game, "_initSdk", "");
        call(game, "_onLogout", "");
        assertEquals("切换成功，请重新进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(received().contains("_onLogout_success: Get message: _onLogout_success from java"));
    }

    @Test
    public void aConfirmedExitClosesTheGame() throws Exception {
        // The splash is built before the exit so the test can check that a confirmed exit finishes
        // it too.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        call(game, "_initSdk", "");
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects are queued on the main looper, so it is idled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(splash.isFinishing());
        // A confirmed exit is expected to finish both activities, kill the process and pass
        // onDestroy for the game on to Sdk.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(logs(Sdk.TAG).contains("onDestroy " + game));
    }

    @Test
    public void aCancelledExitKeepsTheGame() throws Exception {
        call(game, "_initSdk", "");
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button is expected to close the dialog and leave the game running.
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsLoggedThenPassedToTheHandlerBefore() throws Exception {
        List<Throwable> before = new ArrayList<>();
        // The default handler is process-wide, so the original is saved here and restored in
        // finally; otherwise later tests would run with the recording handler.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> before.add(e));
        try {
            TestGame.reset();
            // onStart is expected to install a handler that logs one AAA line and then passes the
            // exception to the handler set before it, here the one filling before.
            QYManager.getInstace().onStart(game);
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            failing.start();
            // join returns only after the dying thread has run its uncaught-exception handler, so
            // before is already filled when it is checked.
            failing.join();
            assertEquals("boom", before.get(0).getMessage());
            assertEquals(1, logs("AAA").size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void lifecycleCallsReachTheChannelBeforeInit() {
        // No _initSdk call comes first: lifecycle forwarding is expected to work without init.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        shadowOf(game).callOnActivityResult(5, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        // Each Sdk log line starts with its method name, so only the first word is kept.
        // containsAll ignores order and repeats, such as the two onPause calls.
        for (String line : logs(Sdk.TAG)) {
            calls.add(line.split(" ")[0]);
        }
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("onCreate", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
    }
}
