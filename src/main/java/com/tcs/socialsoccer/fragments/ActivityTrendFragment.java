/*
 * Shows the digital activity trend of one team or player as line graphs in a tabbed pager.
 * Fragment arguments pick the subject: "type" chooses team or player, and the first entry of
 * "sentimentList" becomes mTrend, whose id drives the request made once the view exists. A
 * network, cache or failure callback feeds parseResponse, which splits each entity's sorted
 * records into three lines and rebuilds lineGraphList. setViewpagerAdapter then renders that list
 * or an empty message. mContext is the hosting ActivityTrend, set in onAttach before init runs in
 * onCreate.
 */
package com.tcs.socialsoccer.fragments;

import android.annotation.SuppressLint;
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

import com.tcs.socialsoccer.ActivityTrend;
import com.tcs.socialsoccer.R;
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

import org.json.JSONObject;

public class ActivityTrendFragment extends Fragment{

	private ViewPager activityTrendViewPager;
	private TabPageIndicator tabIndicator;
	/**
	 * Holds the three graphs in tab order: the hour graph, then the three-day and seven-day day
	 * graphs. Being a fragment field, it keeps the last loaded graphs across view recreation, and
	 * onResume reapplies them.
	 */
	private ArrayList<LineGraph> lineGraphList = new ArrayList<LineGraph>();
	/**
	 * Built only by setSelectedTrend; stays null when no usable "sentimentList" argument was
	 * given.
	 */
	private Trend mTrend; 
	private Context mContext;
	private RequestHelper requestHelper = null;
	/**
	 * True when the "type" argument equals "T" ignoring case; it selects the tracking name, the
	 * request type and the compare target.
	 */
	private boolean isTeam;
	private ImageView comapreButton;
	private TextView emptyTextView;
	private ImageView headerImageView;
	private TextView headerTextView;
	private TextView heading;
	private ImageView ivBackGround;
	private RelativeLayout main_layout;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	init();
    	setHasOptionsMenu(true);
    }
	
	
	/**
	 * Runs from onCreate, after onAttach, so mContext is already the host activity when tracking
	 * starts and RequestHelper is built.
	 */
	private void init(){
		Bundle bundle = getArguments();
		if(null != bundle){
			if(bundle.containsKey("type")){
				isTeam = bundle.getString("type").equalsIgnoreCase("T");
				if(isTeam){
					startTrackingTeam();
				}else{
					startTrackingPlayer();
				}
			}

			if(bundle.containsKey("sentimentList")){
				ArrayList<HashMap<String, String>> sentimentList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("sentimentList");
				setSelectedTrend(sentimentList);
			}
		}
		requestHelper= new RequestHelper(mContext);
	}



	/**
	 * On first display lineGraphList is still empty, so this shows the empty message until a
	 * response arrives and hideEmptyView reverses it. On later resumes it redraws the retained
	 * graphs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setViewpagerAdapter();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.activity_trend_fragment_layout, null);
		activityTrendViewPager =(ViewPager) parentView.findViewById(R.id.activity_trend_viewpager);
		tabIndicator = (TabPageIndicator) parentView.findViewById(R.id.activity_trend_viewpager_indicator);
		heading = (TextView) parentView.findViewById(R.id.menu_header);
		emptyTextView = (TextView) parentView.findViewById(R.id.empty_textview);
		headerTextView = (TextView) parentView.findViewById(R.id.header_textview);
		headerImageView = (ImageView) parentView.findViewById(R.id.header_image);
		comapreButton=(ImageView)parentView.findViewById(R.id.compare);
		ivBackGround=(ImageView)parentView.findViewById(R.id.ivBackGround);
		main_layout=(RelativeLayout)parentView.findViewById(R.id.main_layout);
		
		comapreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				navigateToCompareFragment();
			}	
		});
		
		// TabPageIndicator needs the pager to have an adapter already, so an empty placeholder is
		// set until data arrives. The limit of 3 keeps all three graph pages in memory.
		activityTrendViewPager.setAdapter(new ComparePagerAdapter(getActivity(), new ArrayList<LineGraph>(), new ArrayList<Legend>()));
		activityTrendViewPager.setOffscreenPageLimit(3);
		tabIndicator.setViewPager(activityTrendViewPager);
		
		return parentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		heading.setText(R.string.activitytrend);
		loadHeaderLayout();
		// Assumes init built mTrend from the "sentimentList" argument. The request runs each time
		// the view is created, with onManualRefresh false.
		getActivityTrendData(mTrend.get_id(), getTrendType(), false);
		
		// The team flag is checked first, so the team background wins if both flags are true.
		// Either flag also turns the layout background black behind the image.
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
		this.mContext = activity;
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.sentiment_compare_menu, menu);
    }
	
	/**
	 * The menu action and the compare button lead to the same navigation.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {   
          
            case R.id.action_sentiment_compare:
                navigateToCompareFragment();
                handled = true;
            break;
            
            default:
                handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }
	
	/**
	 * Leaves the current background untouched when the application holds no favourite team
	 * drawable.
	 */
	private void loadBackgroundBgTeam(){
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable!=null&&globalVariable.getmFavTeamDrawable()!=null)
			ivBackGround.setImageDrawable(globalVariable.getmFavTeamDrawable());
	}
	
	private void loadBackgroundBgPlayer(){
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable!=null&&globalVariable.getmFavPlayerDrawable()!=null)
			ivBackGround.setImageDrawable(globalVariable.getmFavPlayerDrawable());
	}
	
	/**
	 * Only the first map in the list is used. A null or empty list, or a null first map, leaves
	 * mTrend null.
	 */
	private void setSelectedTrend(ArrayList<HashMap<String,String>> sentimentList){
		if(null != sentimentList && !sentimentList.isEmpty()){
			HashMap<String, String> map = sentimentList.get(0);
			if(null != map){
				mTrend = new Trend();
				mTrend.setName(map.get("name"));
				mTrend.set_id(map.get("id"));
				mTrend.setImageUrl(map.get("imageUrl"));
				mTrend.setActivated(true);
			}
		}
	}
	
	/**
	 * Every callback casts mContext to ActivityTrend to toggle the loading indicator. A failure
	 * still calls parseResponse(null), which redisplays graphs from an earlier load or shows the
	 * empty message, and then toasts the error. Network and cache responses are handled
	 * identically.
	 */
	private void getActivityTrendData(String id,String trendType,boolean onManualRefresh){
		requestHelper.getDigitalActivityList(id,trendType,onManualRefresh, new HttpResponseListner() {
			@Override
			public void onRequestStart() {
				((ActivityTrend)mContext).showLoading();
			}
			@Override
			public void onRequestFail(Object object) {
				((ActivityTrend)mContext).hideLoading();
				parseResponse(null);
				ToastUtils.showCustomErrorToast(mContext, object.toString());
			}
			@Override
			public void onHttpResponse(Object object) {
				((ActivityTrend)mContext).hideLoading();
				hideEmptyView();
				parseResponse(object.toString());
			}

			@Override
            public void onCacheResponse(Object response) {
                ((ActivityTrend)mContext).hideLoading();
                hideEmptyView();
                parseResponse(response.toString());
            }
		});
	}
	
	/**
	 * A null string skips parsing and only refreshes the pager. A status other than SUCCESS, or an
	 * empty status, leaves the screen as it is. A missing "userList" shows the empty message, and
	 * any JSON or parsing exception ends in a generic toast.
	 */
	private void parseResponse(String responseString){
		if(null == responseString){
			setViewpagerAdapter();
		}else{
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				String status = jsonObject.getString("status");
				if(!TextUtils.isEmpty(status)){
					if(status.equalsIgnoreCase("SUCCESS")){
						if(jsonObject.has("userList") && jsonObject.getString("userList")!=null){
							// The String overload of getDigitalActivityList turns the "userList"
							// JSON into grouped records.
							List<GroupedDigitalActivity> gdaList = requestHelper.getDigitalActivityList(jsonObject.getString("userList"));
							parseData(gdaList);
						}else{
							setEmptyView();
						}
					}
				}
			} catch (Exception e) {
				ToastUtils.showShortToast(mContext, "An error occured. Please try again later");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Restoring the avatar placeholder first means a stale image is not shown while
	 * loadHeaderLayout fetches the new one.
	 */
	private void resetHeaderLayout(){
		if(null != headerImageView){
			headerImageView.setImageResource(R.drawable.avtar);
			headerTextView.setText("");
		}
	}
	
	private void loadHeaderLayout(){
		if(null != mContext && null != headerImageView && null != mTrend){
			ImageUtils.loadImage(mContext, Utils.getImageUrl(mTrend.get_id()), headerImageView);
			headerTextView.setText(mTrend.getName());
		}
	}

	/**
	 * Passes the current trend as the default entry of the compare list. Does nothing unless the
	 * host is an ActivityTrend.
	 */
	private void navigateToCompareFragment(){
		if(null != mContext && mContext instanceof ActivityTrend){
			Bundle bundle = new Bundle();
			bundle.putString("type", "DIGITAL_COMPARE");
			bundle.putSerializable("list", generatePassingData());
			if(isTeam){
				((ActivityTrend)mContext).navigateToFragment(CompareTrendingTeamFragment.class, true, bundle);

			}else{
				((ActivityTrend)mContext).navigateToFragment(CompareTrendingPlayerFragment.class, true, bundle);
			}
		}
	}

	/**
	 * Returns the same "T" code that init tests for, so the request type and isTeam agree.
	 */
	private String getTrendType(){
		return isTeam ? "T" : "P";
	}
	
	/**
	 * Uses the same "id", "name" and "imageUrl" keys that setSelectedTrend reads, plus "isDefault"
	 * set to "1". Returns an empty list when mTrend is null.
	 */
	private ArrayList<HashMap<String,String>>  generatePassingData(){
		ArrayList<HashMap<String,String>>  trendList = new ArrayList<HashMap<String,String>>();
		if(mTrend!=null){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", mTrend.get_id());
			map.put("name", mTrend.getName());
			map.put("imageUrl", mTrend.getImageUrl());
			map.put("isDefault", "1");
			trendList.add(map);
		}
		return trendList;
	}

	/**
	 * Each entity adds one line to each graph, taking positions 0, 1 and 2 of its list for the
	 * hour, three-day and seven-day graphs. Entities with fewer than seven records yield an empty
	 * list and are skipped. A null or empty input changes nothing, so the earlier graphs and the
	 * current view stay.
	 */
	private void parseData(List<GroupedDigitalActivity> groupedDigitalActivityList){
		ArrayList<LineModel> todaysLineModelList = new ArrayList<LineModel>();
		ArrayList<LineModel> lastSevenDaysLineModelList = new ArrayList<LineModel>();
		ArrayList<LineModel> lastThreeDaysLineModelList = new ArrayList<LineModel>();
		if(groupedDigitalActivityList != null && !groupedDigitalActivityList.isEmpty()){
			for (GroupedDigitalActivity groupedDigitalActivity : groupedDigitalActivityList) {
				ArrayList<LineModel> lineModelList = getCandidatesOrPartysLineModelList(groupedDigitalActivity);
				if(lineModelList != null && !lineModelList.isEmpty()){
					todaysLineModelList.add(lineModelList.get(0));
					lastThreeDaysLineModelList.add(lineModelList.get(1));
					lastSevenDaysLineModelList.add(lineModelList.get(2));
				}
			}
			// Clearing first keeps exactly three graphs after repeated responses.
			lineGraphList.clear();
			lineGraphList.add(new LineGraph("Digital Activity", todaysLineModelList, false,Constants.HOUR_GRAPH));
			lineGraphList.add(new LineGraph("Digital Activity", lastThreeDaysLineModelList, false,Constants.DAY_GRAPH));
			lineGraphList.add(new LineGraph("Digital Activity", lastSevenDaysLineModelList, false,Constants.DAY_GRAPH));
			setViewpagerAdapter();
		}
	}

	/**
	 * Sorts the record list in place using DigitalActivity's own ordering, then slices it by
	 * index. With 31 records, the first line gets indices 7 to 30 (24 records), the second gets 4
	 * to 6 (3 records) and the third gets 0 to 6 (7 records). With exactly 7 records the first
	 * slice is empty. With fewer than 7, the result is empty.
	 */
	private ArrayList<LineModel> getCandidatesOrPartysLineModelList(GroupedDigitalActivity groupedDigitalActivity){
		ArrayList<LineModel> candidatesOrPartysLineModelList = new ArrayList<LineModel>();
		ArrayList<DigitalActivity> digitalActivityList = null;
		if(null != groupedDigitalActivity){
			String id = groupedDigitalActivity.getId();
			String name = groupedDigitalActivity.getName();
			digitalActivityList = groupedDigitalActivity.getDigitalActivityList();
			if(null != digitalActivityList && !digitalActivityList.isEmpty()){
				Collections.sort(digitalActivityList);
				int size = digitalActivityList.size();
				if(size >= 7){
					candidatesOrPartysLineModelList.add(getLineObject(id, name, digitalActivityList.subList(7, size)));
					candidatesOrPartysLineModelList.add(getLineObject(id, name, digitalActivityList.subList(4, 7)));
					candidatesOrPartysLineModelList.add(getLineObject(id, name, digitalActivityList.subList(0, 7)));
				}
			}
		}
		return candidatesOrPartysLineModelList;
	}

	/**
	 * Each record becomes a point of its parsed start date and total tweet count. Records with an
	 * empty or unparsable date are dropped, so a line can hold fewer points than records, or none.
	 */
	private LineModel getLineObject(String id,String name,List<DigitalActivity> mList){
		ArrayList<PlottingPoint> pointList = new ArrayList<PlottingPoint>();
		PlottingPoint point = null;
		LineModel lineModel = new LineModel();
		DigitalActivity activityObj = null;
		if(null != mList && !mList.isEmpty()){
			for (int x = 0; x < mList.size(); x++) {
				activityObj = mList.get(x);
				int tweetCount = activityObj.getTotalTweetCount();
				String dateString = activityObj.getStartDate();
				if(!TextUtils.isEmpty(dateString)){
					Date dateObj = DateUtils.getDateObject(dateString);
					if(null != dateObj){
						point = new PlottingPoint(dateObj, tweetCount);
						pointList.add(point);
					}
				}
			}
		}
		lineModel.setId(id);
		lineModel.setName(name);
		lineModel.setPlottingPoints(pointList);
		return lineModel;
	}


	/**
	 * Builds a new adapter on every call and tells the indicator to rebuild its tabs. With no
	 * graphs, the empty message is shown instead.
	 */
	private void setViewpagerAdapter(){
		if(lineGraphList != null && !lineGraphList.isEmpty()){
			resetHeaderLayout();
			loadHeaderLayout();
			activityTrendViewPager.setAdapter(new ComparePagerAdapter(mContext, lineGraphList, getLegendList()));
			tabIndicator.notifyDataSetChanged();
		}else{
			setEmptyView();
		}
	}

	/**
	 * The null check skips the work before onCreateView has bound the views; the pager and
	 * indicator are assumed to be bound together with emptyTextView.
	 */
	private void setEmptyView(){
		if(null != emptyTextView){
			emptyTextView.setVisibility(View.VISIBLE);
			emptyTextView.setText("No data available");
			activityTrendViewPager.setVisibility(View.GONE);
			tabIndicator.setVisibility(View.GONE);
		}
	}

	private void hideEmptyView(){
		if(null != emptyTextView){
			emptyTextView.setVisibility(View.GONE);
			activityTrendViewPager.setVisibility(View.VISIBLE);
			tabIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns a single legend named after mTrend, even when the response holds several entities.
	 */
	private List<Legend> getLegendList(){
		return Arrays.asList(new Legend(mTrend.getName(), R.drawable.legend_1));
	}
	
	/**
	 * Returns false when the argument is missing.
	 */
	private boolean isFromFavPlayerScreen(){
		boolean isFromFavPlayer=false;
		Bundle bundle = getArguments();
		if(bundle!=null&&bundle.containsKey("from_fav_Player")){
			isFromFavPlayer=bundle.getBoolean("from_fav_Player");
		}
		return isFromFavPlayer;
	}
	
	private boolean isFromFavTeamScreen(){
		boolean isFromFavTeam=false;
		Bundle bundle = getArguments();
		if(bundle!=null&&bundle.containsKey("from_fav_Team")){
			isFromFavTeam=bundle.getBoolean("from_fav_Team");
		}
		return isFromFavTeam;
	}
	
	/**
	 * Records the end time before the view is torn down. The matching start was recorded in init
	 * under the team or player screen name.
	 */
	@Override
	public void onDestroyView() {
		stopTracking();
		super.onDestroyView();
	}

	//Team page Tracking 
	private void startTrackingTeam(){
		// Records the start time with ScreenActivityHelper under a team-specific screen name.
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "ActivityTrendTeam", System.currentTimeMillis());
	}

	//Player page Tracking 
	private void startTrackingPlayer(){
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "ActivityTrendPlayer", System.currentTimeMillis());
	}

	//Stop Tracking 
	private void stopTracking(){
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext, System.currentTimeMillis());
	} 

}
