/*
 * Shows player locations as a searchable list and as blinking, labelled pins on a Google map, and
 * opens TwitterTrendPlayerLocation when a row or a pin is tapped. onViewCreated sets up the map
 * and then asks RequestHelper for locations. Both cached and network responses fill locList, which
 * backs the list adapter, and also fill a cloned unfiltered copy that searches read from. Typing
 * filters that copy by an accent-insensitive substring match, then rewrites locList in place and
 * redraws the pins through setUpMap. A button, or focusing the search field, slides the list panel
 * up or down, tracked by isExpanded.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.LocationsListViewAdapter;
import com.tcs.socialsoccer.bean.LocationDetails;
import com.tcs.socialsoccer.bean.Locations;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the listener for search text, map load, list row clicks and marker clicks,
 * so those callbacks are the methods below.
 */
public class LocationsFragment extends BaseFragment implements
		SearchView.OnQueryTextListener, GoogleMap.OnMapLoadedCallback,
		AdapterView.OnItemClickListener, GoogleMap.OnMarkerClickListener {

	private RequestHelper requestHelper;
	/**
	 * Backs the list adapter and is cleared and refilled in place by every search, so it always
	 * holds what the list currently shows.
	 */
	private ArrayList<Locations> locList;
	/**
	 * Unfiltered snapshot of the last response; every search filters from here, never from
	 * locList.
	 */
	private ArrayList<Locations> locListOrginal;
	private ListView lvLocns;
	private LocationsListViewAdapter listAdapter;
	private static MapView mapView;
	private static GoogleMap map;
	private LinearLayout layoutLocns;
	private SearchView locSearchVw;
	private ImageButton btnShowList;
	private Animation bottomUp;
	private Animation topDown;
	/**
	 * Latest text typed, compared against finished background searches to drop results for an
	 * older query.
	 */
	private String mCurrentSearchString = "";
	private Handler handler;
	/**
	 * True while the list panel is slid up; the button, the search focus listener and
	 * shrinkListenr all read or flip it.
	 */
	boolean isExpanded = false;
	/**
	 * Blink period in milliseconds for each marker's alpha toggle.
	 */
	private int mInterval = 300;
	/**
	 * Runs the marker blink callbacks; setUpMap and onDestroyView cancel everything queued on it.
	 */
	private Handler mHandler;
	private Runnable mStatusChecker;
	/**
	 * Maps a marker id to its location so onMarkerClick can find what was tapped.
	 */
	HashMap<String, Locations> markersAndObjects = new HashMap<String, Locations>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.locations_fragment, null);

		locList = new ArrayList<Locations>();
		// Created here on the UI thread, so runnables posted to it from search threads run on the
		// UI thread.
		handler = new Handler();
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		isExpanded = false;
		// All map setup shares one try, so a failure part way can leave map null; setUpMap checks
		// for that before drawing.
		try {
			mapView = (MapView) view.findViewById(R.id.mapview);
			mapView.onCreate(savedInstanceState);
			map = mapView.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);
			MapsInitializer.initialize(mContext);
			map.setOnMarkerClickListener(this);
			mapView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setHeaderTittle("Player Locations");
		initComponents(view);
		// Must exist before any response reaches setUpMap, which posts and cancels blink callbacks
		// on it.
		mHandler = new Handler();
		requestHelper = new RequestHelper(mContext);
		requestHelper.getLocations(new HttpResponseListner() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestFail(Object error) {

			}

			@Override
			public void onHttpResponse(Object response) {
				LocationDetails locDetails = requestHelper
						.parseLocationDetails(response);
				setupLocationList(locDetails);
			}

			private void setupLocationList(LocationDetails locDetails) {
				// A response without a list leaves the current list, snapshot and map unchanged.
				if (locDetails.getLocationsList() != null) {
					locList = locDetails.getLocationsList();
					// Shallow copy: the adapter holds locList itself and later searches clear it,
					// so the unfiltered entries need their own list.
					locListOrginal = (ArrayList<Locations>) locList.clone();
					// The adapter gets locList itself, not a copy, so later clear and addAll calls
					// on locList change what it shows once notified.
					listAdapter = new LocationsListViewAdapter(mContext,
							R.layout.locns_list_item, locList);
					lvLocns.setAdapter(listAdapter);
					setUpMap();
				}
			}

			@Override
			public void onCacheResponse(Object response) {
				LocationDetails locDetails = requestHelper
						.parseLocationDetails(response);
				setupLocationList(locDetails);
			}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The markers' blinking stops with the view; onViewCreated sets the markers up again.
		mHandler.removeCallbacksAndMessages(null);
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
			map = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the soft keyboard when the fragment stops, so it does not stay open over the next
		// screen.
		closeKeyBoard();
	}

	private void closeKeyBoard() {
		try {
			if (mContext != null) {
				InputMethodManager inputManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the focused view's window token; with nothing focused, no keyboard is
				// hidden.
				View v = ((Activity) mContext).getCurrentFocus();
				if (v != null)
					inputManager.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents(View vw) {

		locSearchVw = ((SearchView) vw.findViewById(R.id.searchviewLoc));
		locSearchVw.setFocusable(false);
		layoutLocns = (LinearLayout) vw.findViewById(R.id.layoutLocn);
		locSearchVw = ((SearchView) vw.findViewById(R.id.searchviewLoc));
		lvLocns = ((ListView) vw.findViewById(R.id.lvLocns));
		lvLocns.setOnItemClickListener(this);
		bottomUp = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_up_locn);
		topDown = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_to_down_out_locn);
		topDown.setAnimationListener(shrinkListenr);
		btnShowList = ((ImageButton) vw.findViewById(R.id.btnShowList));
		btnShowList.setOnClickListener(btnShowClickListener);
		locSearchVw.clearFocus();
		locSearchVw.setOnQueryTextListener(this);
		// Keeps the search field open as a text box rather than collapsing it to an icon.
		locSearchVw.setIconifiedByDefault(false);
		locSearchVw.setSubmitButtonEnabled(false);
		locSearchVw
				.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing the search field while the panel is down expands it the same
						// way the button does.
						if (!isExpanded && hasFocus) {
							isExpanded = !isExpanded;
							layoutLocns.startAnimation(bottomUp);
							lvLocns.setVisibility(View.VISIBLE);
							btnShowList.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.pundit_tweet_downarrow));
						}
						// Trace: gaining focus while collapsed expands the panel, then hides
						// branding; losing focus while expanded first hides and then shows
						// branding, so the net effect is shown.
						if (isExpanded) {
							((HomeScreen) mContext).hideBranding();
						} else if (!isExpanded) {
							((HomeScreen) mContext).showBranding();
						}
						if (isExpanded && !hasFocus) {
							((HomeScreen) mContext).showBranding();
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		mCurrentSearchString = newText;
		if (!TextUtils.isEmpty(newText)) {
			// Non-empty text is filtered on a new thread per keystroke; stale results are dropped
			// later by comparing with mCurrentSearchString.
			new Thread(new SearchTaskRunnable(newText)).start();
		} else {
			// This branch runs only for empty text, where contains("") is true, so every non-null
			// entry with a non-empty name comes back and the full list is restored.
			if (locList == null || locListOrginal == null
					|| listAdapter == null)
				return false;
			ArrayList<Locations> mLocns = new ArrayList<Locations>();
			for (Locations mLoc : locListOrginal) {
				if (mLoc != null && !TextUtils.isEmpty(mLoc.getLocation())) {
					// NFD decomposition followed by removing marks strips accents, so "Zürich"
					// becomes "zurich" and matches a search for "zur".
					String currentLocationName = Normalizer.normalize(
							mLoc.getLocation(), Normalizer.Form.NFD)
							.replaceAll("\\p{M}", "").toLowerCase();
					if (currentLocationName.contains(newText.toLowerCase())) {
						mLocns.add(mLoc);
					}
				}
			}
			locList.clear();
			locList.addAll(mLocns);
			listAdapter.notifyDataSetChanged();
			setUpMap();
		}
		return false;

	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public void onMapLoaded() {
		setUpMap();
	}

	private void setUpMap() {
		if (map != null) {
			// The blinking of the markers about to be cleared stops with them.
			mHandler.removeCallbacksAndMessages(null);
			// Clearing the map removes every marker, and the blink callbacks queued for them were
			// cancelled just before.
			map.clear();
			for (int i = 0; locList != null && i < locList.size(); i++) {
				// If the coordinates do not parse, these stay 0.0 and that location's pin is
				// placed at 0,0.
				Double lat = 0.0;
				Double lng = 0.0;
				// The pin label is the tweet count followed by its unit string, drawn onto the pin
				// bitmap.
				String val = locList.get(i).getTweetCnt()
						+ locList.get(i).getTweetCountUnit();
				try {
					lat = Double.parseDouble(locList.get(i).getLatitude());
					lng = Double.parseDouble(locList.get(i).getLongtitude());
				} catch (Exception e) {
				}
				try {
					final Marker myMarker = map
							.addMarker(new MarkerOptions()
									.position(new LatLng(lat, lng))
									.icon(BitmapDescriptorFactory
											.fromBitmap(writeTextOnDrawable(
													R.drawable.location_pin,
													val))));
					markersAndObjects.put(myMarker.getId(), locList.get(i));
					// Blinks the marker by toggling its alpha every mInterval ms
					mStatusChecker = new Runnable() {
						@Override
						public void run() {
							Float alpha = myMarker.getAlpha();
							// Only an alpha of exactly 0 counts as hidden; any other value is set
							// to 0.
							if (alpha == 0.0) {
								myMarker.setAlpha(1.0f);
							} else {
								myMarker.setAlpha(0.0f);
							}
							mHandler.postDelayed(this, mInterval);
						}
					};
					// Runs the first toggle at once; markers start fully opaque, so the first run
					// hides the pin and later runs alternate every mInterval ms.
					mStatusChecker.run();
				} catch (Exception e) {
				}
			}
		}
	}

	private Bitmap writeTextOnDrawable(int drawableId, String text) {

		// The decoded resource is copied as a mutable ARGB_8888 bitmap so the Canvas below can
		// draw on it.
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
				drawableId).copy(Bitmap.Config.ARGB_8888, true);

		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(convertToPixels(mContext, 10));

		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bm);

		// The text is measured at 10dp; if it comes within 4px of the pin's width, it is drawn at
		// 7dp instead, without measuring again.
		if (textRect.width() >= (canvas.getWidth() - 4))
			paint.setTextSize(convertToPixels(mContext, 7));

		int xPos = (canvas.getWidth() / 2);
		// With CENTER alignment x is the horizontal middle, but y is the baseline, so the text
		// sits just above the vertical centre.
		int yPos = (canvas.getHeight() / 2);

		canvas.drawText(text, xPos, yPos, paint);

		return bm;
	}

	public static int convertToPixels(Context context, int nDP) {
		final float conversionScale = context.getResources()
				.getDisplayMetrics().density;

		// Rounds to the nearest pixel: at density 1.5, 7dp gives 10.5 plus 0.5, which truncates to
		// 11.
		return (int) ((nDP * conversionScale) + 0.5f);

	}

	public Bitmap createDrawableFromView(Context context, View view,
			TextView txt, String value) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		txt.setText(value);
		view.buildDrawingCache();
		// The bitmap takes the view's measured size, and drawing the view into it captures the
		// view with value already set in txt.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	Animation.AnimationListener shrinkListenr = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the slide-down animation has this listener; the list is hidden after the slide
			// ends so it stays visible while moving.
			if (!isExpanded) {
				lvLocns.setVisibility(View.GONE);
				locSearchVw.clearFocus();
				lvLocns.requestFocus();
				closeKeyBoard();
			}
		}
	};

	private View.OnClickListener btnShowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expanding keeps branding hidden only while the search field has focus; collapsing
			// always shows it and leaves hiding the list to shrinkListenr.
			isExpanded = !isExpanded;

			if (isExpanded) {
				if (locSearchVw.hasFocus()) {
					((HomeScreen) mContext).hideBranding();
				} else {
					((HomeScreen) mContext).showBranding();
				}
				layoutLocns.startAnimation(bottomUp);
				lvLocns.setVisibility(View.VISIBLE);
				btnShowList.setImageDrawable(getResources().getDrawable(
						R.drawable.pundit_tweet_downarrow));
			} else {
				((HomeScreen) mContext).showBranding();
				layoutLocns.startAnimation(topDown);
				btnShowList.setImageDrawable(getResources().getDrawable(
						R.drawable.pundit_tweet_uparrow));
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mContext != null && mContext instanceof HomeScreen) {
			// locList is the filtered list the adapter shows, so position picks the row the user
			// tapped.
			Locations locns = locList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("locName", locns.getLocation());
			bundle.putString("locId", locns.getLocationId());
			((HomeScreen) mContext).navigateToFragment(
					TwitterTrendPlayerLocation.class, bundle);
		}
	}

	// Filters the locations off the UI thread, then refreshes list and map
	// if the query is still current.
	class SearchTaskRunnable implements Runnable {

		String mSearchKey;

		public SearchTaskRunnable(String mSearchQuery) {
			mSearchKey = mSearchQuery;
			// Capitalises the first letter, so "paRIS" becomes "Paris"; a non-empty query is
			// required, which onQueryTextChange guarantees.
			mSearchKey = mSearchQuery.substring(0, 1).toUpperCase()
					+ mSearchQuery.substring(1).toLowerCase();
		}

		@Override
		public void run() {
			// Nothing is searched before the first response has filled the snapshot.
			if (locListOrginal == null)
				return;
			ArrayList<Locations> mLocns = new ArrayList<Locations>();
			for (Locations mLoc : locListOrginal) {
				if (mLoc != null && !TextUtils.isEmpty(mLoc.getLocation())) {
					String currentLocationName = Normalizer.normalize(
							mLoc.getLocation(), Normalizer.Form.NFD)
							.replaceAll("\\p{M}", "").toLowerCase();
					if (currentLocationName.contains(mSearchKey.toLowerCase())) {
						mLocns.add(mLoc);
					}
				}
			}
			// Example: typing "pa" then "par" starts two threads; if "pa" finishes last, it
			// compares "pa" with "par", sees no match, and changes nothing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Results for a query the user has since changed leave the list and map as
						// they are.
						if (mCurrentSearchString
								.equalsIgnoreCase(mSearchKey)
								&& mContext != null) {
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The adapter's list changes on the UI thread, just before the list is told.
									locList.clear();
									locList.addAll(mLocns);
									listAdapter.notifyDataSetChanged();
									setUpMap();
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers are looked up by id; a marker without an entry opens nothing.
		Locations loc = markersAndObjects.get(marker.getId());
		if (loc != null && mContext != null) {
			Bundle bundle = new Bundle();
			bundle.putString("locName", loc.getLocation());
			bundle.putString("locId", loc.getLocationId());
			((HomeScreen) mContext).navigateToFragment(
					TwitterTrendPlayerLocation.class, bundle);
		}
		// Returning false lets the map still apply its default marker-click behaviour after
		// navigating.
		return false;
	}

}
