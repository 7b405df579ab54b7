/*
 * Shows the positive and negative tweet trend of one team or player as three line graphs in a
 * swipeable pager: the last day by hour, the last three days and the last seven days. The
 * arguments pick the team or player mode and the trend, and request a data fetch once the view
 * exists. Each response is parsed into groups of activity records. Each group is sorted and split
 * into day ranges in sMainMap, then turned into lineGraphList, which a new pager adapter renders.
 * Failures reuse the previous groups, and the compare action hands the current trend to a compare
 * screen.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SentimentActivity;
import com.tcs.socialsoccer.SocialSoccerApplication;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SentimentTrendFragment extends Fragment{

	private Trend mTrend;
	private ViewPager sentimentViewPager;
	private TabPageIndicator tabIndicator;
	private TextView emptyTextView;
	private boolean isTeam;
	private RequestHelper requestHelper;
	private List<GroupedDigitalActivity> groupedDigitalActivityList;
	/**
	 * Group name to period key ("1", "3" or "7") to that period's activities, rebuilt from scratch
	 * on each populateList.
	 */
	private HashMap<String, HashMap<String, List<DigitalActivity>>> sMainMap = new HashMap<String, HashMap<String, List<DigitalActivity>>>();
	/**
	 * Holds exactly three graphs after generateLineGraphList (hour, three-day, seven-day, in that
	 * order); it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<LineGraph> lineGraphList = new ArrayList<LineGraph> ();
	private TextView headerTextView;
	private ImageView headerImageView;
	private Context mContext;
	private TextView heading;
	private ImageView comapreButton;
	private ImageView ivBackGround;
	private RelativeLayout main_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is already set here, because onAttach runs before onCreate, so init can hand it
		// to tracking and RequestHelper.
		init();
		setHasOptionsMenu(true);
	}

	private void init(){
		Bundle bundle = getArguments();
		if(bundle != null){
			if(bundle.containsKey("type")){
				// Any "type" other than "T" in any case means player mode; getTrendType maps it
				// back to "T" or "P" for the request.
				isTeam = bundle.getString("type").equalsIgnoreCase("T") ;
				if(isTeam)
					startTrackingTeam();
				else
					startTrackingPlayer();
			}
			if(bundle.containsKey("sentimentList")){
				ArrayList<HashMap<String, String>> sentimentList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("sentimentList");
				// Only the first entry of the list becomes mTrend; other entries are ignored.
				setSelectedTrend(sentimentList);
			}
		}
		requestHelper = new RequestHelper(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.sentiment_trend_fragment, null);
		emptyTextView = (TextView) fragmentView.findViewById(R.id.empty_textview);
		headerTextView = (TextView) fragmentView.findViewById(R.id.header_textview);
		heading = (TextView) fragmentView.findViewById(R.id.menu_header);
		headerImageView = (ImageView) fragmentView.findViewById(R.id.header_image);
		comapreButton = (ImageView) fragmentView.findViewById(R.id.compare);
		ivBackGround=(ImageView)fragmentView.findViewById(R.id.ivBackGround);
		 main_layout=(RelativeLayout)fragmentView.findViewById(R.id.main_layout);

		comapreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigateToCompareFragment();
			}
		});

		sentimentViewPager = (ViewPager) fragmentView.findViewById(R.id.sentiment_trend_viewpager);
		tabIndicator = (TabPageIndicator) fragmentView.findViewById(R.id.sentiment_trend_viewpager_indicator);
		// The first adapter gets an empty graph list so the pager and tabs exist before any data
		// arrives; setViewpagerAdapter swaps in a filled adapter later.
		sentimentViewPager.setAdapter(new ComparePagerAdapter(getActivity(), new ArrayList<LineGraph>(), getLegendList()));
		// A limit of 3 keeps every graph page built while swiping between the three tabs.
		sentimentViewPager.setOffscreenPageLimit(3);
		tabIndicator.setViewPager(sentimentViewPager);

		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		heading.setText(R.string.sentimenttrend);
		loadHeaderLayout();

		// Expects init to have set mTrend from a non-empty sentimentList argument, since its id
		// drives the request.
		fetchData(mTrend.get_id(), getTrendType(), false );

		// The team flag is checked first, so if both flags are true the team background wins.
		if(isFromFavTeamScreen()){
			loadBackgroundBgTeam();
			main_layout.setBackgroundColor(Color.parseColor("#000000"));
		
		}else if(isFromFavPlayerScreen()){
			loadBackgroundBgPlayer();
			main_layout.setBackgroundColor(Color.parseColor("#000000"));
		
		}else{
			ivBackGround.setImageDrawable(getResources().getDrawable(R.drawable.commonbg));
		}
			
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until a response has built lineGraphList, this shows the empty view; a later response
		// undoes that through hideEmptyView.
		setViewpagerAdapter();
	}

	private void loadBackgroundBgTeam() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable!=null){
			// When no favourite drawable is stored, the background image is left as the layout
			// defines it.
			if(globalVariable.getmFavTeamDrawable()!=null)
				ivBackGround.setImageDrawable(globalVariable.getmFavTeamDrawable());
		}
	}

	private void loadBackgroundBgPlayer() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable!=null){
			if(globalVariable.getmFavPlayerDrawable()!=null)
				ivBackGround.setImageDrawable(globalVariable.getmFavPlayerDrawable());
		}
	}

	//set selected trend object
	private void setSelectedTrend(ArrayList<HashMap<String, String>> sentimentList) {
		if(sentimentList != null && !sentimentList.isEmpty()){
			HashMap<String, String> map = sentimentList.get(0);
			if(map != null){
				mTrend =  new Trend();
				mTrend.setName(map.get("name"));
				mTrend.set_id(map.get("id"));
				mTrend.setImageUrl(map.get("imageUrl"));
			}
		}
	}

	//Fetching tweet data from server 
	private void fetchData(String id, String type, boolean onManualRefresh) {
		loadHeaderLayout();
		// The callbacks cast mContext to SentimentActivity, so the host activity must be one for
		// the loading indicator to work.
		requestHelper.getDigitalActivityList(id, type, onManualRefresh, new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				((SentimentActivity)mContext).showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				((SentimentActivity)mContext).hideLoading();
				//show previously loaded data, if any
				parseResponse(null);
				ToastUtils.showCustomErrorToast(mContext, error.toString());
			}

			@Override
			public void onHttpResponse(Object result) {
				((SentimentActivity)mContext).hideLoading();
				hideEmptyView();
				// Both network and cached results go through the same parsing, so a cached result
				// can be replaced by a later network one.
				parseResponse(result.toString());
			}

			@Override
			public void onCacheResponse(Object response) {
				((SentimentActivity)mContext).hideLoading();
				hideEmptyView();
				parseResponse(response.toString());
			}
		});

	}

	//parsing result from server
	private void parseResponse(String response) {
		if(response == null){
			populateList();
		}else{
			try {
				// A missing "status" makes getString throw, which lands in the catch below and
				// shows a toast instead of the empty view.
				JSONObject json = new JSONObject(response);
				if(json != null){
					String status = json.getString("status");
					// The status must match "SUCCESS" exactly, case included; any other value
					// shows the empty view without touching the old data.
					if(!TextUtils.isEmpty(status) && status.equals("SUCCESS")){
						if(json.has("userList") && json.getString("userList") != null){
							clearList();
							// The parsed list replaces groupedDigitalActivityList; it is also what
							// a later failed request falls back on.
							groupedDigitalActivityList = requestHelper.getDigitalActivityList(json.getString("userList"));
							populateList();
						}else{
							setEmptyView();
						}
					}else{
						setEmptyView();
					}
				}
			} catch (Exception ex) {
				ToastUtils.showShortToast(mContext, "An error occured. Please try again later");
				ex.printStackTrace();
			}
		}
	}

	//method to populate data into lists
	private void populateList() {
		if(groupedDigitalActivityList != null && !groupedDigitalActivityList.isEmpty()){
			//clear main map once, so every group of this response is kept
			clearMainMap();
			// Groups whose activity list is null or empty get no entry in sMainMap.
			for (GroupedDigitalActivity groupedDigitalActivity : groupedDigitalActivityList) {
				String name = groupedDigitalActivity.getName();
				List<DigitalActivity> digitalActivityList = groupedDigitalActivity.getDigitalActivityList();
				if(digitalActivityList != null && !digitalActivityList.isEmpty()){
					// Sorts each group's list in place by DigitalActivity's own ordering, which
					// the index-based split in getDigitalActivityMap depends on.
					Collections.sort(digitalActivityList);
					sMainMap.put(name, getDigitalActivityMap(digitalActivityList));
				}
			}
		}else{
			setEmptyView();
			return;
		}
		//generate data for todays, last three and last seven days list
		generateLineGraphList();
		//set data to viewpager
		setViewpagerAdapter();
	}

	//split the sorted list into today, last three days and last seven days
	private HashMap<String, List<DigitalActivity>> getDigitalActivityMap(List<DigitalActivity> list) {
		// A list with fewer than seven entries yields an empty map, which generateLineGraphList
		// skips; a null or empty list yields null.
		HashMap<String, List<DigitalActivity>> subMap = null;
		int size;
		if(list != null && !list.isEmpty()){
			subMap = new HashMap<String, List<DigitalActivity>>();
			size = list.size();
			// Example with size 10: "7" holds indices 0 to 6, "3" holds 4 to 6, and "1" holds 7 to
			// 9. With exactly 7 entries, "1" is empty. The ranges are subList views of the sorted
			// list, so "3" and "7" overlap.
			if(size >= 7){
				//for 24 hrs
				subMap.put("1", list.subList(7, size));
				//for 3 days
				subMap.put("3", list.subList(4, 7));
				//for 7 days
				subMap.put("7", list.subList(0, 7));
			}
		}
		return subMap;
	}

	//method to generate daywise classified data from the main data map
	private void generateLineGraphList() {

		// With no usable groups, the previous lineGraphList is left untouched rather than cleared.
		if(sMainMap == null || sMainMap.isEmpty() || lineGraphList == null)
			return;
		lineGraphList.clear();

		ArrayList<LineModel> todaysLineModels = new ArrayList<LineModel>();
		ArrayList<LineModel> lastThreeDaysLineModels = new ArrayList<LineModel>();
		ArrayList<LineModel> lastSevenDaysLineModels = new ArrayList<LineModel>();

		// Each group adds one positive and one negative line to every graph, so two groups give
		// four lines per graph. HashMap order decides the order of the lines.
		for(Map.Entry<String, HashMap<String, List<DigitalActivity>>> entry : sMainMap.entrySet()){
			String key = entry.getKey();
			HashMap<String, List<DigitalActivity>> valueMap = entry.getValue();
			if(valueMap == null || valueMap.isEmpty())
				continue;

			todaysLineModels.addAll(getSentimentLineObjectList(key, key, valueMap.get("1")));
			
			lastThreeDaysLineModels.addAll(getSentimentLineObjectList(key, key, valueMap.get("3")));
		
			lastSevenDaysLineModels.addAll(getSentimentLineObjectList(key, key, valueMap.get("7")));
		
		}
		// The first graph is the only one built as an hour graph; the other two are day graphs,
		// matching the "1", "3" and "7" split.
		lineGraphList.add(new LineGraph("Sentiment Activity", todaysLineModels, true, Constants.HOUR_GRAPH));
		lineGraphList.add(new LineGraph("Sentiment Activity", lastThreeDaysLineModels, true, Constants.DAY_GRAPH));
		lineGraphList.add(new LineGraph("Sentiment Activity", lastSevenDaysLineModels, true, Constants.DAY_GRAPH));
	}

	//generate positive and negative LineModels for the given activity list
	private ArrayList<LineModel> getSentimentLineObjectList(String id, String name, List<DigitalActivity> mList) {

		ArrayList<LineModel> sentimentLineModelList = new ArrayList<LineModel>();
		ArrayList<PlottingPoint> positivePointList = new ArrayList<PlottingPoint>();
		ArrayList<PlottingPoint> negativePointList = new ArrayList<PlottingPoint>();
		Date dateObj;
		String dateString;

		if(mList != null && !mList.isEmpty()){
			for (DigitalActivity activityObj : mList) {
				dateString = activityObj.getStartDate();
				// Records with an empty or unparseable start date are dropped from both lines
				// together, so positive and negative points stay paired by date.
				if(!TextUtils.isEmpty(dateString)){
					dateObj = DateUtils.getDateObject(dateString);
					if(dateObj != null){
						positivePointList.add(new PlottingPoint(dateObj, activityObj.getPositiveTweetCount()));
						negativePointList.add(new PlottingPoint(dateObj, activityObj.getNegativeTweetCount()));
					}
				}
			}
		}

		// Both lines are always returned, even with no points, so each group still gets its pair
		// of models in every graph.
		sentimentLineModelList.add(new LineModel(id, "Positive", positivePointList));
		sentimentLineModelList.add(new LineModel(id, "Negative", negativePointList));

		return sentimentLineModelList;
	}

	//clear main map
	private void clearMainMap() {
		if(sMainMap != null)
			sMainMap.clear();
	}

	//clear the main list
	private void clearList() {
		if(groupedDigitalActivityList != null)
			groupedDigitalActivityList.clear();
	}

	//method to show the graph
	private void setViewpagerAdapter(){
		if(lineGraphList == null || lineGraphList.isEmpty()){
			setEmptyView();
			return;
		}
		// The header is reset to the placeholder avatar and blank name before reloading, so a
		// missing mTrend leaves it blank rather than stale.
		resetHeaderLayout();
		loadHeaderLayout();
		// A new adapter is built each time instead of updating the old one, and the tab indicator
		// is told to rebuild its tabs from it.
		sentimentViewPager.setAdapter(new ComparePagerAdapter(mContext, lineGraphList, getLegendList()));
		tabIndicator.notifyDataSetChanged();
	}

	private void resetHeaderLayout() {
		if(headerImageView != null){
			headerImageView.setImageResource(R.drawable.avtar);
			headerTextView.setText("");
		}
	}

	//method to load header for trend
	private void loadHeaderLayout() {
		if(mContext != null && headerImageView != null && mTrend != null){
			// The image URL is built from the trend id through Utils, not from the stored
			// imageUrl.
			ImageUtils.loadImage(mContext, Utils.getImageUrl(mTrend.get_id()), headerImageView);
			headerTextView.setText(mTrend.getName());
		}
	}

	//navigate to compare screen
	private void navigateToCompareFragment() {
		// Navigation only happens when the host is a SentimentActivity; otherwise the tap does
		// nothing.
		if(mContext != null && (mContext instanceof SentimentActivity )){
			Bundle bundle = new Bundle();
			bundle.putString("type", "SENTIMENT_COMPARE");
			bundle.putSerializable("list", generatePassingData());
			// Team mode opens the team compare screen and player mode opens the player compare
			// screen, both with the same bundle.
			if(isTeam)
				((SentimentActivity)mContext).navigateToFragment(CompareTrendingTeamFragment.class, true, bundle);
			else
				((SentimentActivity)mContext).navigateToFragment(CompareTrendingPlayerFragment.class, true, bundle);
		}
	}

	//generating list of selected trends to be passed to the compare screen
	private ArrayList<HashMap<String, String>> generatePassingData() {
		ArrayList<HashMap<String, String>> trendList = new ArrayList<HashMap<String,String>>();
		if(mTrend != null){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", mTrend.get_id());
			map.put("name", mTrend.getName());
			map.put("imageUrl", mTrend.getImageUrl());
			// "isDefault" "1" marks this trend as the preselected entry of the compare list.
			map.put("isDefault", "1");
			trendList.add(map);
		}

		// Returns an empty list when no trend was selected.
		return trendList;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(menu != null)
			inflater.inflate(R.menu.sentiment_compare_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.action_sentiment_compare:
			navigateToCompareFragment();
			break;

		default:
			// Items other than the compare action are passed to the superclass, whose return value
			// is used.
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}

	private String getTrendType() {
		return isTeam ? "T" : "P";
	}

	//method to display empty view
	private void setEmptyView(){
		// The null check skips the call when the view has not been created yet, for example before
		// onCreateView.
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText("No data available");
			sentimentViewPager.setVisibility(View.GONE);
			tabIndicator.setVisibility(View.GONE);
		}
	}
	//method to hide empty view
	private void hideEmptyView(){
		if(emptyTextView != null){
			emptyTextView.setVisibility(View.GONE);
			sentimentViewPager.setVisibility(View.VISIBLE);
			tabIndicator.setVisibility(View.VISIBLE);
		}
	}

	private List<Legend> getLegendList(){
		return Arrays.asList(new Legend[] {
				new Legend("Positive", R.drawable.legend_postive), 
				new Legend("Negative", R.drawable.legend_negative), 
		});
	}

	private boolean isFromFavPlayerScreen() {
		boolean isFromFavPlayerScreen = false;
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("from_fav_Player")){
			isFromFavPlayerScreen = bundle.getBoolean("from_fav_Player");
		}
		return isFromFavPlayerScreen;
	}

	private boolean isFromFavTeamScreen() {
		boolean isFromFavTeamScreen = false;
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("from_fav_Team")){
			isFromFavTeamScreen = bundle.getBoolean("from_fav_Team");
		}
		return isFromFavTeamScreen;
	}
	
	@Override
	public void onDestroyView() {
		// Records the end time for whichever screen start init recorded; it runs on every view
		// teardown.
		stopTracking();
		super.onDestroyView();
	}

	private void startTrackingTeam() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "SentimentTrendTeam", System.currentTimeMillis());
	}

	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "SentimentTrendPlayer", System.currentTimeMillis());	
	}

	private void stopTracking(){
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext, System.currentTimeMillis());
	}
}
