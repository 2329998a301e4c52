package com.obmebex.sdkall.listener;

/**
 * The game's listener: each result comes with code 0 on success, else the failure's code.
 */
public interface SDKListener {

	/**
	 * A channel failure reported with code 0 reaches the game as success.
	 */
	void onInit(int code);

	/** params is the CallbackInfo of the verified user on success. */
	void onLogin(Object params, int code);

	void onPay(int code);

	void onLogout(int code);

	void onExit(int code);
}
