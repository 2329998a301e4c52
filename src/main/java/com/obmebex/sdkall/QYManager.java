/*
 * Forwards the game's SDK calls to a channel request and reports the channel's outcomes to the one
 * SDKListener that init stored. init and every lifecycle call fetch QuickRequest.getInstance for
 * their activity and store it in request. Login, logout, switch user, role info, pay, exit and
 * destroy use the stored request, so init or a lifecycle call must come first. Each success
 * reaches the game as code 0 and each failure as its own code, with the message kept only for a
 * failed login.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.QuickRequest;

/**
 * The game's entry to the SDK. It hands each call to the channel request and turns the channel's
 * results into the game's SDKListener: 0 for success, else the failure's code. The first activity
 * that reaches the channel, through a lifecycle call or init, creates its request.
 */
public class QYManager implements OnThirdSdkListener {

	private static QYManager instance;

	private SDKListener sdkListener;
	private AllMainRequest request;

	public static QYManager getInstace() {
		if (null == instance) {
			instance = new QYManager();
		}
		return instance;
	}

	/**
	 * Replaces the stored request on each call, so the calls without an activity use whichever
	 * activity came last.
	 */
	private AllMainRequest request(Activity activity) {
		request = QuickRequest.getInstance(activity);
		return request;
	}

	/** sdkListener receives every later result. */
	public void init(SdkInitInfo initInfo, SDKListener sdkListener) {
		// Stored before doThridInit, since the channel may report its result through onInitSucces
		// at once.
		this.sdkListener = sdkListener;
		request(initInfo.getmCtx()).doThridInit(this);
	}

	public void login() {
		request.doThirdLogin(this);
	}

	public void logout() {
		request.doThridLogout(this);
	}

	public void sdkSwitchUser() {
		request.sdkSwitchUser();
	}

	public void sdkRoleInfo(RoleInfos roleInfo) {
		request.sdkRoleInfo(roleInfo);
	}

	/** There is no order server: the order is the game's own id, rate and product. */
	public void pay(QYPayInfo payInfo) {
		// money stays in payInfo; the ChargeResult carries only the id, rate and name for the
		// channel.
		ChargeResult chargeResult = new ChargeResult();
		chargeResult.orderId = payInfo.getCpOrderId();
		chargeResult.rate = payInfo.getRate();
		chargeResult.goodsDesc = payInfo.getProductName();
		request.doThirdPay(payInfo, chargeResult, this);
	}

	public void sdkExit() {
		// When the channel has no exit view, nothing happens and onExit is never called.
		if (request.isexitbyExitView()) {
			request.doThridExit(this);
		}
	}

	public void sdkDestroy() {
		request.sdkDestroy();
	}

	public void onStart(Activity activity) {
		request(activity).onStart(activity);
	}

	public void onResume(Activity activity) {
		request(activity).onResume(activity);
	}

	public void onPause(Activity activity) {
		request(activity).onPause(activity);
	}

	public void onStop(Activity activity) {
		request(activity).onStop(activity);
	}

	public void onReStart(Activity activity) {
		request(activity).onReStart(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		request(activity).onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		request(activity).onNewIntent(activity, intent);
	}

	@Override
	public void onInitSucces() {
		sdkListener.onInit(0);
	}

	@Override
	public void onInitFail(String message, int code) {
		sdkListener.onInit(code);
	}

	@Override
	public void onLoginSuccess(CallbackInfo callbackInfo) {
		// platformId is filled in from the current request before the game sees the user.
		callbackInfo.platformId = request.getTargetPlatgormId();
		sdkListener.onLogin(callbackInfo, 0);
	}

	@Override
	public void onLoginFail(String message, int code) {
		// The message goes where a CallbackInfo goes on success.
		sdkListener.onLogin(message, code);
	}

	@Override
	public void onLogoutSuccess() {
		sdkListener.onLogout(0);
	}

	@Override
	public void onLogoutFail(String message, int code) {
		sdkListener.onLogout(code);
	}

	@Override
	public void onPaySuccess(String orderId) {
		// The channel's orderId is dropped; the game gets only the code.
		sdkListener.onPay(0);
	}

	@Override
	public void onPayFail(String message, int code) {
		sdkListener.onPay(code);
	}

	@Override
	public void onExitSuccess() {
		sdkListener.onExit(0);
	}

	@Override
	public void onExitFail(String message, int code) {
		sdkListener.onExit(code);
	}
}
