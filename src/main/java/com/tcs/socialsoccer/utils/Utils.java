/*
 * Stateless helpers called directly from other screens. They build backend image URLs, look for
 * the HTTP service among running services, snapshot views as bitmaps, format match times by
 * delegating to GameScheduleAdapter, and test text for JSON. No method keeps anything between
 * calls, so they can be called in any order.
 */
package com.tcs.socialsoccer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.tcs.socialsoccer.adapter.GameScheduleAdapter;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * contestStatusCode the backend answers for an entry sent after the contest has ended.
	 */
	public static final int CONTEST_ENDED = 2;

	/**
	 * Tag colours, cycled by position; all readable on the light background.
	 */
	public static final String[] tagCloudColors = { "#C62828", "#1565C0", "#2E7D32", "#EF6C00",
			"#6A1B9A", "#00838F" };

	private static final String FILE_URL = "https://api.backend.example/SoccerApp/webService/trend/getFileById/";

	/**
	 * URL of the image the backend stores for a team or player id (the image loader applies the server setting).
	 */
	public static String getImageUrl(String id) {
		// The id is appended as it is, with no encoding; a null id appends the text "null".
		return FILE_URL + id;
	}

	/**
	 * Whether SocialSoccerHttpRequestService is running; it stops itself once every feed is done.
	 */
	public static boolean isSoccerServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for all running services with no limit, then matches them by class name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (SocialSoccerHttpRequestService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the view into a new bitmap of its size. A view not laid out yet is first measured and
	 * laid out at its wrap-content size.
	 */
	public static Bitmap getViewBitMap(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			// UNSPECIFIED lets the view take its own natural size in both directions.
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// ARGB_8888 takes 4 bytes per pixel, so a 200 x 100 view needs 80,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * "2014-06-12T17:00:00" to "12 Jun"; null if it does not parse.
	 */
	public static String covertStringtoDate(String matchTime) {
		return GameScheduleAdapter.convertStringtoDate(matchTime);
	}

	/**
	 * "2014-06-12T17:00:00" to "05:00 PM"; null if it does not parse.
	 */
	public static String covertStringtoTime(String matchTime) {
		return GameScheduleAdapter.convertStringtoTime(matchTime);
	}

	/**
	 * True when the text is a JSON object or a JSON array.
	 */
	public static boolean IsJsonString(String text) {
		// Tries an object first, then an array. "[1,2]" fails the first parse and passes the
		// second, while "abc" fails both and gives false.
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
		}
		try {
			new JSONArray(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static float convertDiptoPixel(Context context, int dp) {
		// Density is the scale from dp to pixels, so 8 dp at density 2.0 gives 16.0 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Screen size in pixels: [0] is the width, [1] the height.
	 */
	public static int[] getScreenHeightAndWidth(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The values follow the current orientation, so width and height swap when the screen
		// rotates.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
