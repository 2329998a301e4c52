package com.obmebex.sdkall.constants;

/**
 * The SDK's switches. Logging is on until a channel request turns it off.
 */
public class Constants {

	private static Constants instance;

	/** 渠道号, read from the manifest meta-data com_game_channel. */
	public static String channel;

	private boolean debug = true;
	/**
	 * logFlag starts true, so LogUtil logs until setLogFalg(false) is called.
	 */
	private boolean logFlag = true;

	public static Constants getInstance() {
		if (null == instance) {
			instance = new Constants();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLogFalg(boolean logFlag) {
		this.logFlag = logFlag;
	}

	public boolean isLogFlag() {
		return logFlag;
	}
}
