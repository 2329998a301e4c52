package com.obmebex.sdkall.sdk.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.obmebex.sdkall.utils.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the server that the manifest meta-data domain_host names.
 */
public class RequestInctence {

	private static RequestInctence instance;

	/**
	 * Null until initApp runs, and post needs it to read domain_host.
	 */
	private Context appContext;

	public static RequestInctence getInstance() {
		if (null == instance) {
			instance = new RequestInctence();
		}
		return instance;
	}

	/** Keeps the application context; the game's Application calls it in onCreate. */
	public void initApp(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Posts the JSON body to path on the server and parses the answer into type. Blocks, so it
	 * runs off the main thread.
	 */
	public <T> T post(String path, String json, Class<T> type) throws IOException {
		// domain_host is read on every post. When it is missing, the URL has no protocol and new
		// URL throws.
		URL url = new URL(Utils.getMeTaData(appContext, "domain_host") + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		// Connect and each read wait at most 5000 ms, so an unreachable server ends in an
		// IOException rather than a hang.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes("UTF-8"));
		}
		// getInputStream throws for a status of 400 and up, so an error answer reaches the caller
		// as an IOException.
		try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			T answer = new Gson().fromJson(in, type);
			// Gson returns null for an empty body. Throwing here keeps post from ever returning
			// null.
			if (answer == null) {
				throw new IOException("empty answer from " + url);
			}
			return answer;
		}
	}
}
