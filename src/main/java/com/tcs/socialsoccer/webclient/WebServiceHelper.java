/*
 * Sends one blocking HTTP POST per call and reads the whole reply into a string. It must run off
 * the main thread, where Android rejects network calls. Every URL passes through resolveUrl first,
 * so one system property can redirect all requests to another server without changing the callers.
 */
package com.tcs.socialsoccer.webclient;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Single enum instance that posts JSON bodies to the backend and returns the raw reply.
 */
public enum WebServiceHelper {
	/**
	 * The enum's single constant is the one shared instance, and it holds no state.
	 */
	INSTANCE;

	/**
	 * Posts body as UTF-8 JSON to url (after resolveUrl) and returns the response body; on an
	 * HTTP error the error stream is returned instead. Every caller passes true as the flag, and
	 * nothing depends on it.
	 */
	public String postOnWebService(Context context, String url, String body, boolean flag) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// The connect may take up to 30 s and each read up to 60 s before an exception ends
			// the call.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Codes from 400 upward carry their body on the error stream. That stream can be null,
			// and then null is returned.
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on every path, including a thrown IOException, so the connection is always
			// released.
			connection.disconnect();
		}
	}

	/**
	 * Replaces the scheme, host and port of url with the system property "socialsoccer.server"
	 * when it is set; otherwise returns url unchanged.
	 */
	public static String resolveUrl(String url) {
		String server = System.getProperty("socialsoccer.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int pathStart = url.indexOf('/', url.indexOf("://") + 3);
		return server.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
	}
}
