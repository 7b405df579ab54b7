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
	INSTANCE;

	/**
	 * Posts body as UTF-8 JSON to url (after resolveUrl) and returns the response body; on an
	 * HTTP error the error stream is returned instead.
	 */
	public String postOnWebService(Context context, String url, String body, boolean isJson) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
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
		int hostStart = url.indexOf("://");
		int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
		String path = hostStart < 0 ? url : pathStart < 0 ? "" : url.substring(pathStart);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + (path.startsWith("/") || path.length() == 0 ? path : "/" + path);
	}
}
