/*
 * Callbacks a channel request makes, one success and one failure per operation; QYManager
 * implements them, turning success into code 0 and failure into its code.
 */
package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * What a channel request reports back to the SDK.
 */
public interface OnThirdSdkListener {

	void onInitSucces();

	void onInitFail(String message, int code);

	void onLoginSuccess(CallbackInfo callbackInfo);

	void onLoginFail(String message, int code);

	void onLogoutSuccess();

	void onLogoutFail(String message, int code);

	void onPaySuccess(String orderId);

	void onPayFail(String message, int code);

	void onExitSuccess();

	void onExitFail(String message, int code);
}
