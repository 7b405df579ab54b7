package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Stores and reads raw response text as files in the app's cache directory, one file per URL.
 */
public class CacheUtils {

	// Writes the response into a local cache file
	public static void cacheResponse(final String urlToken,
			final String response, final Context mContext) {
		try {

			// The cache file is named after the last path segment of the URL.
			final String urlKey = urlToken.substring(urlToken
					.lastIndexOf('/') + 1) + ".txt";
			// URLs that end in the same segment share one file, so the later write replaces the
			// earlier one. A URL with no '/' uses the whole string as the name.
			final File mFile = new File(mContext.getCacheDir(), urlKey);
			// FileOutputStream truncates any existing file, so each call replaces the previous
			// content.
			final FileOutputStream fos = new FileOutputStream(mFile);
			final OutputStreamWriter osw = new OutputStreamWriter(fos);
			final BufferedWriter bw = new BufferedWriter(osw);
			try {
				bw.write(response);
			} catch (final Exception e) {
				e.printStackTrace();
				// A partly written file would later read as a valid entry.
				mFile.delete();
			} finally {
				try {
					bw.close();
				} catch (final Exception b) {
					b.printStackTrace();
					mFile.delete();
				}
			}
		} catch (final IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	// Read from cache
	public static String readFromCache(final String urlToken,
			final Context mContext) {

		// Stays null when the file is missing or any read step throws, so callers get null rather
		// than an exception.
		String contents = null;
		try {
			// The cache file is named after the last path segment of the URL.
			final String urlKey = urlToken.substring(urlToken
					.lastIndexOf('/') + 1) + ".txt";
			final File mFile = new File(mContext.getCacheDir(), urlKey);
			final FileInputStream inStream = new FileInputStream(mFile);
			// The buffer is sized from available() and filled by a single read call.
			final int size = inStream.available();

			final byte[] buffer = new byte[size];
			inStream.read(buffer);

			inStream.close();

			contents = new String(buffer, "UTF-8");
		} catch (final Exception e) {

		}

		return contents;
	}

}
