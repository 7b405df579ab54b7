/*
 * Shows a sentiment comparison for several teams or players as three line graphs in a tabbed
 * pager. onCreate reads the candidate list and type from the arguments. onViewCreated lays out a
 * header row with each candidate's name and image, then requests compare data for all their IDs. A
 * successful response is grouped by name, each group is cut into three date windows, and one graph
 * per window becomes a pager page. The spinner writes the shared Constants.SENTIMENT_TYPE, which
 * picks positive or negative tweet counts, and each change rebuilds the graphs. The edit icon
 * hands the same candidate list back to a selection screen.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SentimentActivity;
import com.tcs.socialsoccer.achart.utils.LineGraphHelper;
import com.tcs.socialsoccer.adapter.ComparePagerAdapter;
import com.tcs.socialsoccer.bean.DigitalActivity;
import com.tcs.socialsoccer.bean.GroupedDigitalActivity;
import com.tcs.socialsoccer.bean.Legend;
import com.tcs.socialsoccer.bean.LineGraph;
import com.tcs.socialsoccer.bean.LineModel;
import com.tcs.socialsoccer.bean.PlottingPoint;
import com.tcs.socialsoccer.bean.Trend;
import com.tcs.socialsoccer.constants.Constants;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SentimentTrendCompareFragment extends Fragment {

	private Context mContext;
	private ViewPager viewpager;
	private TabPageIndicator tabPageIndicator;
	private RequestHelper requestHelper;
	private TextView emptyTextView;
	private List<GroupedDigitalActivity> groupedDigitalActivityList;
	/**
	 * Group name from the response mapped to window key ("1", "3" or "7") and the slice of that
	 * group's sorted activity list for that window.
	 */
	private HashMap<String, HashMap<String, List<DigitalActivity>>> sMainMap = new HashMap<String, HashMap<String, List<DigitalActivity>>>();
	/**
	 * The same legend and graph list instances are handed to the pager adapter, so they are
	 * cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Legend> legendList = new ArrayList<Legend>();
	private ArrayList<LineGraph> lineGraphList = new ArrayList<LineGraph>();
	private Spinner spinner;
	private TextView heading;
	private boolean isTeam;
	private LayoutInflater mLayoutInflater;
	/**
	 * Stays null unless the arguments carry a non-empty "sentimentList"; prepareCompareView and
	 * generateUserIds both check for that.
	 */
	private ArrayList<Trend> trendCompareList;
	private LinearLayout headerImageLayout;
	private ImageView editImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// init uses mContext, which onAttach sets; onAttach runs before onCreate in the fragment
		// lifecycle.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.sentiment_compare_fragemnet_layout, null);
		headerImageLayout = (LinearLayout) view.findViewById(R.id.sentiment_header_image_layout);
		editImageView = (ImageView)view.findViewById(R.id.sentiment_header_edit_imageview);
		emptyTextView = (TextView) view.findViewById(R.id.empty_textview);
		heading = (TextView) view.findViewById(R.id.menu_header);
		viewpager = (ViewPager) view.findViewById(R.id.sentiment_trend_compare_viewpager);
		tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.sentiment_trend_compareviewpager_indicator);
		// An empty adapter is set so the indicator can be bound to the pager at once;
		// setViewpagerAdapter swaps in the real graphs once data arrives.
		viewpager.setAdapter(new ComparePagerAdapter(mContext, new ArrayList<LineGraph>(), new ArrayList<Legend>()));
		// With only three pages, a limit of 3 keeps every graph page alive while swiping.
		viewpager.setOffscreenPageLimit(3);
		tabPageIndicator.setViewPager(viewpager);
		spinner = (Spinner) view.findViewById(R.id.sentiment_options_spinner);
		spinner.setOnItemSelectedListener(onSpinnerItemSelected);
		// Restores the last sentiment choice from the shared constant. The listener may fire
		// before any data exists; generateLineGraphList and setViewpagerAdapter then return early.
		spinner.setSelection(Constants.SENTIMENT_TYPE);
		editImageView.setOnClickListener(onClick);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		heading.setText(R.string.trendcomparision);
		prepareCompareView();
		// Example: candidates with IDs "12" and "34" produce the request ID string "12,34,", with
		// a trailing comma.
		fetchData(generateUserIds(), getTrendType());
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	private void prepareCompareView(){
		if( headerImageLayout == null || trendCompareList == null )
			return;
		// Clearing first means a repeat call rebuilds the header row instead of appending a second
		// set of candidates.
		headerImageLayout.removeAllViews();

		for( int i = 0 ; i < trendCompareList.size() ; i++ ){
			View mCandidateCompareView = mLayoutInflater.inflate(R.layout.compare_acndidate_layout, null);
			Trend trend = trendCompareList.get(i);
			String mName = trend.getName();
			( (TextView)mCandidateCompareView.findViewById(R.id.tvCandidateName) ).setText(mName);
			ImageUtils.loadImage(mContext, Utils.getImageUrl( trend.get_id() ), ( (ImageView)mCandidateCompareView.findViewById(R.id.ivCandidate) ));
			// Each candidate view gets weight 1, so the candidates share the header width equally.
			headerImageLayout.addView(mCandidateCompareView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void init(){
		mLayoutInflater = LayoutInflater.from(mContext);
		requestHelper = new RequestHelper(mContext);
		Bundle bundle = getArguments();
		if( bundle != null ){
			if( bundle.containsKey("type") ){
				// Only "T" (any case) means teams; every other value is treated as players.
				// Screen-time tracking starts here under the matching label.
				isTeam = bundle.getString("type").equalsIgnoreCase("T");
				if( isTeam )
					startTrackingTeam();
				else
					startTrackingPlayer();
			}
			if( bundle.containsKey("sentimentList") ){
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> compareList = (ArrayList<HashMap<String, String>> ) bundle.getSerializable("sentimentList");
				setTrendList(compareList);
			}
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sentiment_header_edit_imageview:
				navigateToCompareFragment();
				break;

			default:
				break;
			}
		}
	};

	private void setTrendList( ArrayList<HashMap<String, String>> sentimentList ){
		if( sentimentList == null || sentimentList.isEmpty() )
			return;
		trendCompareList = new ArrayList<Trend>();
		for( int i = 0 ; i < sentimentList.size() ; i++ ){
			HashMap<String, String> map = sentimentList.get(i);
			if( map == null )
				continue;
			Trend mTrend = new Trend();
			mTrend.setName(map.get("name"));
			mTrend.set_id(map.get("id"));
			mTrend.setImageUrl(map.get("imageUrl"));
			// A candidate is activated only when "isDefault" is "1", ignoring case; a missing
			// value counts as not activated.
			mTrend.setActivated(map.get("isDefault") != null && map.get("isDefault").equalsIgnoreCase("1"));
			trendCompareList.add(mTrend);
		}

	}

	/**
	 * Returns an empty string when there are no candidates; otherwise each ID is followed by a
	 * comma.
	 */
	private String generateUserIds(){
		StringBuffer trendIds = new StringBuffer();
		if(trendCompareList == null || trendCompareList.isEmpty())
			return trendIds.toString();
		
		trendIds = new StringBuffer();
		for(Trend mTrend : trendCompareList){
			trendIds.append(mTrend.get_id() + ",");
		}		
		return trendIds.toString();
	}

	private String getTrendType(){
		return isTeam ? "T" : "P";
	}

	private void navigateToCompareFragment() {
		if( mContext == null || !(mContext instanceof SentimentActivity) )
			return;
		Bundle bundle = new Bundle();
		bundle.putString("type", "SENTIMENT_COMPARE");
		// Sends the list in the same map format that setTrendList reads, so the selection screen
		// can pre-fill the current candidates.
		bundle.putSerializable("list", generatePassingData());

		// The target screen depends on isTeam, and the back stack is cleared before navigating.
		if( isTeam )
			( (SentimentActivity)mContext ).navigateToFragmentAfterClearStack(CompareTrendingTeamFragment.class, true, bundle);
		else
			( (SentimentActivity)mContext ).navigateToFragmentAfterClearStack(CompareTrendingPlayerFragment.class, true, bundle);
	}

	private ArrayList<HashMap<String, String>> generatePassingData(){
		ArrayList<HashMap<String, String>> trendList = new ArrayList<HashMap<String, String>>();
		if(trendCompareList == null || trendCompareList.isEmpty())
			return trendList;
		for( Trend mTrend : trendCompareList){
			if( mTrend == null )
				continue;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", mTrend.get_id());
			map.put("name", mTrend.getName());
			map.put("imageUrl", mTrend.getImageUrl());
			// Encodes the activated flag as "1" or "0", mirroring the check in setTrendList.
			map.put("isDefault", mTrend.isActivated() ? "1" : "0");
			trendList.add(map);
		}
		return trendList;
	}

	/**
	 * Every callback casts mContext to SentimentActivity, so this fragment expects to be hosted by
	 * that activity.
	 */
	private void fetchData(String id, String type) {
		requestHelper.getCompareDigitalActivityList(id, type,new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				((SentimentActivity) mContext).showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(mContext, error.toString());
				((SentimentActivity) mContext).hideLoading();
				setEmptyView();
			}

			@Override
			public void onHttpResponse(Object result) {
				((SentimentActivity) mContext).hideLoading();
				hideEmptyView();
				// Only a network response is parsed into graphs; a cache response just hides the
				// loading indicator and the empty view.
				parseResponse(result.toString());
			}

			@Override
			public void onCacheResponse(Object response) {
				((SentimentActivity) mContext).hideLoading();
				hideEmptyView();
			}
		});
	}

	private void setViewpagerAdapter(){
		// When there are no graphs, the previous adapter stays in place.
		if(lineGraphList == null || lineGraphList.isEmpty())
			return;
		viewpager.setAdapter(new ComparePagerAdapter(mContext, lineGraphList, legendList));
		// The indicator must rebuild its tabs for the new adapter's pages.
		tabPageIndicator.notifyDataSetChanged();
	}

	/**
	 * Returns 0 for a null item, or when the shared sentiment type is neither positive nor
	 * negative.
	 */
	private int getTweetCount(DigitalActivity digitalActivity) {
		int tweetCount = 0;
		if (digitalActivity != null) {
			if (Constants.SENTIMENT_TYPE == Constants.POSITIVE_SENTIMENT)
				tweetCount = digitalActivity.getPositiveTweetCount();
			else if (Constants.SENTIMENT_TYPE == Constants.NEGATIVE_SENTIMENT)
				tweetCount = digitalActivity.getNegativeTweetCount();
		}
		return tweetCount;
	}

	/**
	 * Graphs are rebuilt only when "status" equals "SUCCESS" (any case) and "userList" is present;
	 * otherwise the empty view is shown. Any exception, such as malformed JSON, only logs and
	 * shows a toast, leaving the views as they were.
	 */
	private void parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json != null) {

				String status = json.getString("status");
				if (!TextUtils.isEmpty(status)
						&& status.equalsIgnoreCase("SUCCESS")) {

					if (json.has("userList")
							&& json.getString("userList") != null) {
						// Construct Data
						clearList();
						groupedDigitalActivityList = requestHelper
								.getDigitalActivityList(json
										.getString("userList"));
						populateList();
					} else {
						// No data
						setEmptyView();
					}
				} else {
					setEmptyView();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastUtils.showShortToast(mContext,
					"An error occured. Please try again later");
		}
	}

	AdapterView.OnItemSelectedListener onSpinnerItemSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			// Stored in a shared static field, so the choice also affects getTweetCount and the
			// selection restored at creation.
			Constants.SENTIMENT_TYPE = position;
			if( viewpager == null )
				return;
			generateLineGraphList();
			// A new adapter starts at the first page, so the current page index is saved first and
			// restored afterwards.
			int selectedItemIndex = viewpager.getCurrentItem();
			setViewpagerAdapter();
			viewpager.setCurrentItem(selectedItemIndex);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentView) {

		}
	};

	/**
	 * Method to populate the list
	 */
	private void populateList() {
		if (groupedDigitalActivityList == null
				|| groupedDigitalActivityList.isEmpty())
			return;
		clearMainMap();
		for (GroupedDigitalActivity groupedDigitalActivity : groupedDigitalActivityList) {
			String name = groupedDigitalActivity.getName();
			List<DigitalActivity> digitalActivityList = groupedDigitalActivity.getDigitalActivityList();
			if(digitalActivityList == null || digitalActivityList.isEmpty())
				continue;
			// Sorting uses DigitalActivity's own ordering; the fixed index ranges in
			// getDigitalActivityMap depend on that order.
			Collections.sort(digitalActivityList);
			// Groups with the same name overwrite each other here; groups with no activities are
			// skipped.
			sMainMap.put(name, getDigitalActivityMap(digitalActivityList));
		}

		generateLineGraphList();
		setViewpagerAdapter();
	}

	/**
	 * Example with 10 items: "7" gets indices 0–6, "3" gets 4–6 and "1" gets 7–9. With fewer than
	 * 7 items, the map comes back empty and the group gets no lines. The slices are views of the
	 * group's list, not copies.
	 */
	private HashMap<String, List<DigitalActivity>> getDigitalActivityMap(
			List<DigitalActivity> list) {
		HashMap<String, List<DigitalActivity>> subMap = null;
		if (list == null || list.isEmpty())
			return subMap;
		subMap = new HashMap<String, List<DigitalActivity>>();
		int size = list.size();

		if (size >= 7) {
			subMap.put("1", list.subList(7, size));
			subMap.put("3", list.subList(4, 7));
			subMap.put("7", list.subList(0, 7));
		}
		return subMap;
	}

	/**
	 * Series follow HashMap iteration order, not response order. Each entry gets a legend whose
	 * drawable is chosen by its position, even when its value map is empty and it adds no lines.
	 */
	private void generateLineGraphList() {
		if (sMainMap == null || sMainMap.isEmpty() || lineGraphList == null)
			return;
		lineGraphList.clear();
		ArrayList<LineModel> todaysLineModels = new ArrayList<LineModel>();
		ArrayList<LineModel> lastThreeDaysLineModels = new ArrayList<LineModel>();
		ArrayList<LineModel> lastSevenDaysLineModels = new ArrayList<LineModel>();
		int index = 0;
		clearLegendList();
		for (Map.Entry<String, HashMap<String, List<DigitalActivity>>> entry : sMainMap.entrySet()) {

			HashMap<String, List<DigitalActivity>> valueMap = entry.getValue();
			if (valueMap != null && !valueMap.isEmpty()) {

				todaysLineModels.add(getLineObject(entry.getKey(),
						entry.getKey(), valueMap.get("1")));
				lastThreeDaysLineModels.add(getLineObject(entry.getKey(),
						entry.getKey(), valueMap.get("3")));
				lastSevenDaysLineModels.add(getLineObject(entry.getKey(),
						entry.getKey(), valueMap.get("7")));
			}
			legendList.add(new Legend(entry.getKey(),
					LineGraphHelper.dLegendDrawableList[index]));
			index++;
		}

		// Pages are in a fixed order: an hour-scale graph from the "1" slices, then day-scale
		// graphs from the "3" and "7" slices.
		lineGraphList.add(new LineGraph("Digital Activity", todaysLineModels,
				false, Constants.HOUR_GRAPH));
		lineGraphList.add(new LineGraph("Digital Activity",
				lastThreeDaysLineModels, false, Constants.DAY_GRAPH));
		lineGraphList.add(new LineGraph("Digital Activity",
				lastSevenDaysLineModels, false, Constants.DAY_GRAPH));
	}

	/**
	 * Both id and name receive the group name. Items with an empty or unparseable start date are
	 * skipped, and a null or empty list gives a model with no points.
	 */
	private LineModel getLineObject(String id, String name,
			List<DigitalActivity> mList) {
		ArrayList<PlottingPoint> pointList = new ArrayList<PlottingPoint>();
		LineModel lineModel = new LineModel();
		if (mList != null && !mList.isEmpty()) {
			for (DigitalActivity activityObj : mList) {
				int tweetCount = getTweetCount(activityObj);
				String dateString = activityObj.getStartDate();
				if (TextUtils.isEmpty(dateString))
					continue;
				Date dateObj = DateUtils.getDateObject(dateString);
				if (dateObj != null) {
					PlottingPoint point = new PlottingPoint(dateObj, tweetCount);
					pointList.add(point);
				}
			}
		}
		lineModel.setId(id);
		lineModel.setName(name);
		lineModel.setPlottingPoints(pointList);
		return lineModel;
	}

	private void clearLegendList() {
		if (legendList != null)
			legendList.clear();
	}

	private void clearList() {
		if (groupedDigitalActivityList != null)
			groupedDigitalActivityList.clear();
	}

	private void clearMainMap() {
		if (sMainMap != null)
			sMainMap.clear();
	}

	/**
	 * Method to set the empty view to show the error message
	 */
	private void setEmptyView() {
		// emptyTextView is set together with the pager and indicator in onCreateView, so this one
		// check also covers them.
		if (emptyTextView != null) {
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText("No data available");
			viewpager.setVisibility(View.GONE);
			tabPageIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Method to hide the empty view
	 */
	private void hideEmptyView() {
		if (emptyTextView != null) {
			emptyTextView.setVisibility(View.GONE);
			viewpager.setVisibility(View.VISIBLE);
			tabPageIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// Records the screen's end time; the start was recorded in init only when the arguments
		// carried a "type".
		stopTracking();
		super.onDestroyView();
	}

	private void startTrackingTeam() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart( ( mContext ), "CompareSentimentTrendTeam", System.currentTimeMillis() );
	}

	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart( ( mContext ), "CompareSentimentTrendPlayer", System.currentTimeMillis() );
	}

	private void stopTracking() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd( ( mContext ), System.currentTimeMillis() );
	}
}
