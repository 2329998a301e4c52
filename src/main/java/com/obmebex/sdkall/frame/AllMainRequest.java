package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.activity.RequestInctence;

/**
 * The base of a channel request: the channel's calls, and the server's sign-in check whose
 * answer reaches loadData2 or loadEmptyData2.
 */
public abstract class AllMainRequest {

	/** The request id that the sign-in check's answer carries. */
	public static final int CHECK_TOKEN = 1;
	/** The server's sign-in check. */
	public static final String CHECK_TOKEN_PATH = "/sdk/checkToken";

	protected Context mCtx;

	/**
	 * One dialog per request. A second check replaces this reference, so hideDialog closes only
	 * the latest dialog.
	 */
	private ProgressDialog dialog;

	public AllMainRequest(Context mCtx) {
		this.mCtx = mCtx;
	}

	/** The SDK, which turns the channel's results into the game's listener. */
	public OnThirdSdkListener getTargetsdkListener() {
		// Always the QYManager singleton, whatever listener a call was given.
		return QYManager.getInstace();
	}

	/**
	 * Posts args.args to the server's sign-in check off the main thread, with a progress dialog
	 * until hideDialog. The answer reaches loadData2 when it carries data, else loadEmptyData2,
	 * on the main thread; a failed request reaches loadEmptyData2 with code -1.
	 */
	public void checkTokenByServer(final Args args) {
		// Shown on the calling thread, so this must be called on the main thread, and mCtx must be
		// an activity that can show a dialog.
		dialog = ProgressDialog.show(mCtx, null, "登录验证中...");
		// Results go back through the main looper, so loadData2 and loadEmptyData2 can touch views
		// and the dialog.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response answer;
				try {
					answer = RequestInctence.getInstance().post(CHECK_TOKEN_PATH, args.args, LoginResponse.class);
				} catch (Exception e) {
					// Any failure, network or parse, becomes code -1 with the exception text. post
					// never returns null, so response is never null.
					answer = new Response(-1, e.toString());
				}
				// The inner runnable can only capture a final variable.
				final Response response = answer;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A Response that is not a LoginResponse is the -1 failure. It goes to
						// loadEmptyData2, and so does an answer without data.
						if (response instanceof LoginResponse && ((LoginResponse) response).getData() != null) {
							loadData2(CHECK_TOKEN, response);
						} else {
							loadEmptyData2(CHECK_TOKEN, response);
						}
					}
				});
			}
		}).start();
	}

	public void hideDialog() {
		// Does nothing before the first check or once the dialog is closed, so it may be called
		// more than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Empty by default; a channel that reports roles overrides it.
	 */
	public void sdkRoleInfo(RoleInfos roleInfo) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public abstract String getSDKVersionName();

	public abstract String getTargetPlatgormId();

	public abstract void doThridInit(OnThirdSdkListener listener);

	public abstract void doThirdLogin(OnThirdSdkListener listener);

	/** The server's answer without data. */
	public abstract void loadEmptyData2(int what, Response o);

	/** The server's answer with data. */
	public abstract void loadData2(int what, Response o);

	public abstract void doThridLogout(OnThirdSdkListener listener);

	public abstract void showFlaot(Activity currentAct);

	public abstract void hideFlaot(Activity currentAct);

	public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listenner);

	public abstract void doThridExit(OnThirdSdkListener listener);

	/** True when the exit goes through doThridExit. */
	public abstract boolean isexitbyExitView();

	public abstract void sdkSwitchUser();

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void sdkDestroy();

	public abstract void onReStart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void setcurrentmCtx(Activity activity);
}
