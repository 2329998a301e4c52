/*
 * Hosts a game in the Egret native runtime. onCreate configures the runtime, registers the
 * JS-to-Java interfaces and starts a background download of a JSON config from the domain_host
 * resource. The download saves the config and posts the url it contains to a main-thread handler,
 * which initializes the runtime with that url and shows its view. Messages from JS drive the SDK
 * singleton (init, login, role reports, pay, logout, switch user), and mListener sends results
 * back to JS. Lifecycle callbacks are forwarded to the SDK and pause or resume the runtime, while
 * the back key and a successful exit callback end the process.
 */
package com.game.buluolmz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.obmebex.sdkall.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    /**
     * Created in onCreate and then used by startGame, every registered JS interface, mListener and
     * the lifecycle methods.
     */
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";
    private String cachUrl = "";
    /**
     * Message code the download thread uses to ask the handler to start the game; it is the only
     * code the handler acts on.
     */
    private final int VIEW_INIT_HANDLER = 1001;
    /**
     * Built without a Looper in a field initializer, so the handler binds to the looper of the
     * thread constructing the activity, the main thread. startGame therefore runs on the main
     * thread even though the message comes from the download thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Other message codes fall through untouched; returning false lets Handler's own
            // handleMessage run too, which does nothing for a plain Handler.
            switch (msg.what) {
                case VIEW_INIT_HANDLER:
                    String url = msg.getData().getString("url");
                    Log.e("---url2", url);
                    startGame(url);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.nativeAndroid = new EgretNativeAndroid(this);

        // Returning here skips the interface setup and the download, so no content view is ever
        // set.
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // These config values must be in place before initialize, which runs later in startGame.
        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0;

        this.nativeAndroid.config.immersiveMode = true;
        this.nativeAndroid.config.useCutout = true;
        Intent intent = getIntent();
        // Taken from the launching intent; it is null when that extra is absent.
        this.nativeAndroid.config.preloadPath = intent.getStringExtra("preloadPath");
        // Interfaces are registered before the download starts, so they exist before the runtime
        // can run any JS.
        this.setExternalInterfaces();
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // The URL is domain_host with "/indexdy.json" appended. A value that makes no valid
            // URL throws here, and is only printed because the toast lives in the download thread.
            DownLoad(new URL(getString(R.string.domain_host) + "/indexdy.json"));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化 Runtime，并在 UI 线程中显示游戏界面
     */
    private void startGame(String url) {
        // Uses the url from the downloaded config; on failure no view is set and the screen stays
        // empty.
        if (!this.nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Posting to the UI thread queues setContentView behind whatever the main thread is doing
        // now.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.setContentView(nativeAndroid.getRootFrameLayout());
            }

        });
    }

    /**
     * Writes the response to files/assets/index.json and hands the parsed url to the handler. A
     * non-200 code ends the thread and the game never starts; any exception, a config without a
     * url among them, also tells the player.
     */
    public void DownLoad(final URL url) {
        // Network work runs off the main thread, because Android throws
        // NetworkOnMainThreadException for network calls there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = getApplicationContext().getFilesDir().getAbsolutePath();

                    System.out.println(path);
                    // mkdir creates only this last level; the files directory itself already
                    // exists.
                    File filesDir = new File(path + "/assets");

                    if (!filesDir.exists()) {
                        filesDir.mkdir();
                    }
                    File file = new File(filesDir.getAbsolutePath(), "index.json");
                    // An existing file is only logged; it is overwritten further down once a
                    // download succeeds.
                    if (file.exists()) {
                        System.out.println(path);
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Connecting and each read are bounded, so a stalled server ends in the catch.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    // getResponseCode sends the request and waits for the status line.
                    int code = httpURLConnection.getResponseCode();
                    if (code == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        // The whole body is held in memory before anything is written or parsed.
                        byte[] data = getData(inputStream);
                        inputStream.close();
                        httpURLConnection.disconnect();
                        // Opened once the whole body is in, so a failed download keeps the old
                        // index.json.
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(data);
                        fileOutputStream.close();
                        System.out.println("下载成功");
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String json  = new String(data);
                        Gson gson = new Gson();
                        // Gson maps JSON keys onto indexData's private fields by name, so missing
                        // keys leave fields null. An empty body yields a null config, and the next
                        // line then throws into the catch.
                        indexData config = gson.fromJson(json,indexData.class);
                        System.out.println("Decoded json : "+config.guangda());
                        String gameUrl = config.url();
                        if (gameUrl == null) {
                            throw new IllegalStateException("No url in " + json);
                        }
                        // The url travels in a Bundle under the key "url", the key the handler
                        // reads back.
                        Message msg = new Message();
                        msg.what = VIEW_INIT_HANDLER;
                        Bundle bundle = new Bundle();
                        bundle.putString("url",gameUrl);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        Log.e("---url", gameUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "Load game config failed.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Reads in chunks of up to 5000 bytes until read returns -1, so a 12,000-byte body is gathered
     * as 5000 + 5000 + 2000 when each read fills the buffer. The stream is left open for the
     * caller to close.
     */
    public byte[] getData(InputStream inputStream) throws Exception {
        byte[] b = new byte[5 * 1000];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        return bos.toByteArray();
    }


    /**
     * A single instance is shared by every getPayInfo call, and each call overwrites its fields
     * before handing it to the SDK.
     */
    QYPayInfo paymentInfo = new QYPayInfo();
    /**
     * Passed to the SDK in _initSdk; each callback acts only when code is 0.
     */
    SDKListener mListener = new SDKListener() {
        @Override
        public void onInit(int code) {
            if (code == 0) {
                Log.d(TAG, "sdk初始化成功");
                // JS learns that the SDK is ready through the "_initSdk_success" interface.
                nativeAndroid.callExternalInterface("_initSdk_success", "Get message: initsdk_callback from java");
            }
        }
        @Override
        public void onLogin(Object params, int code) {
            if (code == 0) {
                CallbackInfo callbackInfo = (CallbackInfo) params;
                LogUtil.log("callbackInfo==>>" + callbackInfo.toString());
                // Login data goes to JS as one concatenated string built from the callback fields,
                // with channel fixed at sy.
                nativeAndroid.callExternalInterface("_onLogin_", "{'status':" + callbackInfo.statusCode + ",'zid':%" + callbackInfo.userId + "%,'platformUserId':%" + callbackInfo.platformUserId + "%,'channel':%sy%,'timeStamp':%" + callbackInfo.timestamp + "%,'dToken':%" +  callbackInfo.sign + "%,'desc':%" + callbackInfo.desc + "%,'channelId':%" +callbackInfo.platformId +"%}");
            }
        }
        @Override
        public void onPay(int code) {
        }
        @Override
        public void onLogout(int code) {
            if (code == 0) {
                nativeAndroid.callExternalInterface("_onLogout_success", "Get message: _onLogout_success from java");
            }
        }
        @Override
        public void onExit(int code) {
            LogUtil.log("exitcode:" + code);
            if (code == 0) {
                // Exit order: tear down the SDK, finish this activity and the splash activity,
                // then kill the process.
                QYManager.getInstace().sdkDestroy();
                MainActivity.this.finish();
                SplashActivity.splashActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };
    /**
     * 游戏Runtime中的外部接口调用协议是：
     *
     * 设置：JS可以通过 egret.ExternalInterface.addCallback("sendToJava",function(message:string):void{}) 注册Java可以调用的JS接口（建议写在游戏初始化时）
     * 其中注册的回调函数必须有一个string类型的参数
     *
     * 调用：JS可以通过 egret.ExternalInterface.call("sendToNative","message") 调用java中注册好的方法，
     * 其中调用的参数必须是string类型的，以保证传递协议统一。
     */
    private void setExternalInterfaces() {

        /**
         * 设置一个回调方法给Runtime调用到，方法名为sendToNative
         */
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // sendToNative just echoes the message back to JS through sendToJS, prefixed with
                // "Get message: ".
                Log.d(TAG, "Get messagesendToNative: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        /**
         * 设置获取监听js 传递过来游戏的信息
         */
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Runtime state and error reports are only logged.
                Log.e(TAG, "Get @onState: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.e(TAG, "Get @onError: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        /**
         *  初始化sdk
         */
        this.nativeAndroid.setExternalInterface("_initSdk", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_initSdk: " + message);
                SdkInitInfo initInfo = new SdkInitInfo();
                // The SDK is given this activity as its context; results come back through
                // mListener.onInit.
                initInfo.setmCtx(MainActivity.this);
                QYManager.getInstace().init(initInfo, mListener);
            }
        });

        /**
         *  登录
         */
        this.nativeAndroid.setExternalInterface("_onLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message_onLogin: " + message);


                // The login outcome arrives asynchronously in mListener.onLogin.
                QYManager.getInstace().login();
            }
        });

        /**
         *  上报角色
         */
        this.nativeAndroid.setExternalInterface("_onReport1", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_onReport1: " + message);
                Gson gson = new Gson();
                // The message is JSON whose keys Gson maps onto jsonDataFromJs fields by name.
                jsonDataFromJs jsonData = gson.fromJson(message, jsonDataFromJs.class);
                Log.d(TAG, "jsonData_onReport1==>>" + jsonData);


                // The three report interfaces differ only in which builder they call, and the
                // builders copy the same fields. The report type comes from the type field JS
                // sends.
                QYManager.getInstace().sdkRoleInfo(getRoleInfo(jsonData));
            }
        });

        /**
         *  上报角色
         */
        this.nativeAndroid.setExternalInterface("_onReport2", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_onReport2: " + message);
                Gson gson = new Gson();
                jsonDataFromJs jsonData = gson.fromJson(message, jsonDataFromJs.class);
               Log.d(TAG, "jsonData_onReport2==>>" + jsonData);


              QYManager.getInstace().sdkRoleInfo(getRoleInfo2(jsonData));
            }
        });

        /**
         *  上报角色
         */
        this.nativeAndroid.setExternalInterface("_onReport3", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_onReport3: " + message);
                Gson gson = new Gson();
                jsonDataFromJs jsonData = gson.fromJson(message, jsonDataFromJs.class);
               Log.d(TAG, "jsonData_onReport2==>>" + jsonData);

                QYManager.getInstace().sdkRoleInfo(getRoleInfo3(jsonData));

              }
        });

        /**
         *  支付
         */
        this.nativeAndroid.setExternalInterface("_pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_pay: " + message);
                Gson gson = new Gson();
                // The pay message is JSON mapped onto payDataFromJs the same way.
                payDataFromJs jsonData = gson.fromJson(message, payDataFromJs.class);
                Log.d(TAG, "jsonData_pay==>>" + jsonData);

                // The SDK's pay result reaches onPay, which does nothing with it.
                QYManager.getInstace().pay(getPayInfo(jsonData));
            }
        });


        /**
         *  登出
         */
        this.nativeAndroid.setExternalInterface("_onLogout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_onLogout: " + message);

                // A successful logout comes back through onLogout as "_onLogout_success".
                QYManager.getInstace().logout();
            }
        });

        /**
         *  sdk 切换账号
         */
        this.nativeAndroid.setExternalInterface("_onSwitchUser", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "Get message_onSwitchUser: " + message);
                QYManager.getInstace().sdkSwitchUser();

            }
        });


    }


    /**
     * 点击手机上的返回键时调用 sdk 退出
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity directly; closing
        // happens only in onExit with code 0.
        QYManager.getInstace().sdkExit();
    }

    /**
     * Copies ten fields from the JS data into a new RoleInfos, the info type first.
     */
    private RoleInfos getRoleInfo(jsonDataFromJs jsonData) {
        RoleInfos roleInfos = new RoleInfos();
        Log.d(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<typefromjs1>>  " + jsonData.getType());
        roleInfos.setInfoType(jsonData.getType());
        roleInfos.setRoleId(jsonData.getRoleId());
        roleInfos.setRoleLevel(jsonData.getRoleLevel());
        roleInfos.setServerId(jsonData.getServerId());
        roleInfos.setRoleName(jsonData.getRoleName());
        roleInfos.setServerName(jsonData.getServerName());
        roleInfos.setCreateRoleTime(jsonData.getCreateRoleTime());
        roleInfos.setBalance(jsonData.getBalance());
        roleInfos.setPartyName(jsonData.getPartyName());
        roleInfos.setRoleUpLevelTime(jsonData.getRoleUpLevelTime());
        return roleInfos;

    }

    private RoleInfos getRoleInfo2(jsonDataFromJs jsonData) {
        RoleInfos roleInfos = new RoleInfos();
        Log.d(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<typefromjs2>>  " + jsonData.getType());

        roleInfos.setInfoType(jsonData.getType());
        roleInfos.setRoleId(jsonData.getRoleId());
        roleInfos.setRoleLevel(jsonData.getRoleLevel());
        roleInfos.setServerId(jsonData.getServerId());
        roleInfos.setRoleName(jsonData.getRoleName());
        roleInfos.setServerName(jsonData.getServerName());
        roleInfos.setCreateRoleTime(jsonData.getCreateRoleTime());
        roleInfos.setBalance(jsonData.getBalance());
        roleInfos.setPartyName(jsonData.getPartyName());
        roleInfos.setRoleUpLevelTime(jsonData.getRoleUpLevelTime());
        return roleInfos;

    }

    private RoleInfos getRoleInfo3(jsonDataFromJs jsonData) {


        RoleInfos roleInfos = new RoleInfos();
        Log.d(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<typefromjs3>>  " + jsonData.getType());

        roleInfos.setInfoType(jsonData.getType());
        roleInfos.setRoleId(jsonData.getRoleId());
        roleInfos.setRoleLevel(jsonData.getRoleLevel());
        roleInfos.setServerId(jsonData.getServerId());
        roleInfos.setRoleName(jsonData.getRoleName());
        roleInfos.setServerName(jsonData.getServerName());
        roleInfos.setCreateRoleTime(jsonData.getCreateRoleTime());
        roleInfos.setBalance(jsonData.getBalance());
        roleInfos.setPartyName(jsonData.getPartyName());
        roleInfos.setRoleUpLevelTime(jsonData.getRoleUpLevelTime());
        return roleInfos;


    }

    /**
     * Fills the shared paymentInfo from the JS data. The notice url, pay type 1 and moreCharge 0
     * are fixed here rather than taken from JS.
     */
    private QYPayInfo getPayInfo(payDataFromJs jsonData) {
        paymentInfo.setCpOrderId(jsonData.getOutOrderid());
        paymentInfo.setRoleId(jsonData.getRoleId());
        paymentInfo.setRoleName(jsonData.getRoleName());
        paymentInfo.setCallBackStr(jsonData.getCallBackStr());
        // Concatenating with an empty string gives the product id's text form, so 42 becomes "42".
        paymentInfo.setProductId(jsonData.getProductId() +"");
        paymentInfo.setMoney(jsonData.getMoney());
        paymentInfo.setNoticeUrl("http://www.baidu.com");
        paymentInfo.setPayType(1);
        paymentInfo.setMoreCharge(0);
        paymentInfo.setProductName(jsonData.getProductName());

        paymentInfo.setRate(jsonData.getRate());
        paymentInfo.setGameGold(jsonData.getGameGold());
        paymentInfo.setExStr(jsonData.getExStr());
        return paymentInfo;

    }

    /**
     * 游戏回到前台 或首次加载 或 拉起第三方的回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Every lifecycle hook calls super first and then forwards the same event to the SDK.
        QYManager.getInstace().onResume(this);
        // nativeAndroid is set before the GL check, so this call always has an object.
        this.nativeAndroid.resume();
    }

    /**
     * 游戏进入后台或者被覆盖时 或 拉起第三方的回调
     */
    @Override
    protected void onPause() {
        super.onPause();
        QYManager.getInstace().onPause(this);
        // Pausing the runtime stops the game while the activity is in the background.
        this.nativeAndroid.pause();
    }

    /**
     * 游戏重新回到前台 或 拉起第三方的回调
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        QYManager.getInstace().onReStart(this);
    }

    /**
     * 拉起第三方的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QYManager.getInstace().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 拉起第三方的回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QYManager.getInstace().onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QYManager.getInstace().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QYManager.getInstace().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is torn down whenever the activity is destroyed, not only on the exit path.
        QYManager.getInstace().sdkDestroy();
    }
}
