/*
 * Shows a map of where a team or player is trending. The intent's "type" and "id" extras go to a
 * trending-locations request, and the latitude, longitude and tweet count of each result are
 * copied into three parallel arrays. setUpMap draws one blue marker per entry, titled with its
 * tweet count, and starts a handler loop for each marker that toggles its alpha every mInterval
 * milliseconds. setUpMap runs when data arrives, when the map finishes loading, and on resume once
 * markers exist. Each run first clears the map and every pending blink callback. The base class
 * tracks this screen as "Location".
 */
package com.tcs.socialsoccer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tcs.socialsoccer.bean.TrendingLocation;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class LocationActivity extends BaseFragmentActivity implements
		GoogleMap.OnMapLoadedCallback {

	private GoogleMap mMap;
	private String teamIdOrPlayerId;
	private String teamOrPlayer;
	/**
	 * lats, longs and values are parallel: index j in each array comes from the same
	 * TrendingLocation.
	 */
	private ArrayList<TrendingLocation> mTrendingLocation;
	private RequestHelper requestHelper;
	private double[] lats;
	private double[] longs;
	private String[] values;
	private Handler mHandler;
	private Runnable mStatusChecker;
	/**
	 * Milliseconds between alpha toggles, so each marker is shown for 100 ms and hidden for 100
	 * ms.
	 */
	private int mInterval = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapslayout);

		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.containsKey("type")){
				teamOrPlayer = extras.getString("type");
			}
			if(extras.containsKey("id")){
				teamIdOrPlayerId = extras.getString("id");
			}
		}

		mHandler = new Handler();

		requestHelper = new RequestHelper(getApplicationContext());
		// teamIdOrPlayerId and teamOrPlayer stay null when the extras lack those keys.
		requestHelper.getTrendingLocations(teamIdOrPlayerId, teamOrPlayer, 10,
				new HttpResponseListner() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(Object error) {
						// Failures only show an error toast and leave the map without markers.
						ToastUtils.showCustomErrorToast(
								getApplicationContext(),
								error.toString());
					}

					@Override
					public void onHttpResponse(Object response) {
						try {
							JSONObject jsonObject = new JSONObject(
									response.toString());
							// Only a "SUCCESS" status with a trendingLocations field fills the
							// arrays. Anything else, including a JSON error caught below, leaves
							// the map empty.
							if (jsonObject.getString("status").equals("SUCCESS")) {
								if (jsonObject.has("trendingLocations")) {
									mTrendingLocation = requestHelper
											.getTrendingLocationsList(jsonObject
													.getString("trendingLocations"));

									// The arrays are sized to the list, so an empty list gives
									// zero-length arrays and no markers.
									lats = new double[mTrendingLocation.size()];
									longs = new double[mTrendingLocation.size()];
									values = new String[mTrendingLocation.size()];

									if (mTrendingLocation.size() > 0
											&& mTrendingLocation != null) {

										int j = 0;
										for (TrendingLocation location : mTrendingLocation) {
											// Coordinates arrive as strings. A non-numeric value
											// throws NumberFormatException, which is caught below,
											// stops the loop, and skips drawing.
											lats[j] = Double.parseDouble(location
													.getLatitude());
											longs[j] = Double
													.parseDouble(location
															.getLongtitude());
											values[j] = location
													.getTotalTweets();
											j++;
										}
										
										 setUpMap();
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onCacheResponse(Object response) {
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
		// Markers drawn before a pause are drawn again, which starts their blinking again.
		if (mStatusChecker != null) {
			setUpMap();
		}
	}

	private void setUpMapIfNeeded() {

		// The map is fetched only once. If the fragment's map is not yet available, mMap stays
		// null and the next onResume tries again.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				mMap.setOnMapLoadedCallback(this);

			}
		}
	}

	public static int convertToPixels(Context context, int nDP) {

		final float conversionScale = context.getResources()
				.getDisplayMetrics().density;

		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, returned as 5, and 7 dp at density 1.5 gives 10.5 + 0.5 =
		// 11.0, returned as 11.
		return (int) ((nDP * conversionScale) + 0.5f);

	}

	private void setUpMap() {

		// Data that came before the map loaded is drawn twice (here and from onMapLoaded), so the
		// second call replaces the markers instead of doubling them, and stops the old ones' blinking.
		mHandler.removeCallbacksAndMessages(null);
		mMap.clear();
		for (int i = 0; lats != null && i < lats.length; i++) {

			final Marker marker = mMap.addMarker(new MarkerOptions()
					.position(new LatLng(lats[i], longs[i])).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			// A trimmed count of exactly "1" gets the singular title "1 Tweet". Any other string,
			// such as "12", gets a title like "12 Tweets".
			if(values[i].trim().equals("1")){
				marker.setTitle(values[i] + " Tweet");

			}
			else{
				marker.setTitle(values[i] + " Tweets");
			}
			
 

			
		 // Blinks the marker by toggling its alpha
		 mStatusChecker = new Runnable() {
				
				@Override 
				public void run() {
					Float alpha  = marker.getAlpha();
				// The unboxed alpha is compared with exactly 0.0, the only other value this loop
				// sets, so each run flips between hidden and fully visible.
				if(alpha == 0.0)
					{
					marker.setAlpha(1.0f);

					}
				else
					{
						marker.setAlpha(0.0f);

					}
					
										

					// Reposts itself with no end condition. The loop stops only when the handler's
					// callbacks are removed.
					mHandler.postDelayed(this, mInterval);
					
				}
			};
			// The first toggle runs at once and hides the new marker, which starts fully visible.
			// Later toggles follow on the handler.
			mStatusChecker.run();
		}
				

	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mHandler != null && mStatusChecker != null){
			// Removes every callback on the handler, stopping the blinking of all markers, not
			// just the last. onResume draws them again.
			mHandler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	public void onMapLoaded() {
		// Shown every time the map reports that it has loaded.
		Toast.makeText(this, R.string.location_msg, Toast.LENGTH_LONG).show();

		setUpMap();
	}
}
