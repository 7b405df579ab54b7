/*
 * Shows a side-by-side digital-activity trend for several teams or players passed in through the
 * arguments. init runs from onCreate, after onAttach has stored the host activity. It turns the
 * "activityList" maps into Trend objects and starts screen-time tracking. onViewCreated then draws
 * a header tile for each trend and requests the grouped activity for all their ids in one call.
 * The response becomes three LineGraph pages (today, last three days, last seven days) that
 * replace the empty placeholder adapter of the ViewPager. The host activity must be an
 * ActivityTrend, since loading, error and navigation calls cast the context to it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.ActivityTrend;
import com.tcs.socialsoccer.R;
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

import org.json.JSONObject;

public class DigitalActivityCompareFragment extends Fragment
{
	
	private TextView heading,emptyTextView;
	private ImageView editImageView;

	
	private LinearLayout headerImageLayout;
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Trends being compared, in argument order; stays null when the arguments carry no non-empty
	 * "activityList", and every later method treats null as nothing to show.
	 */
	private ArrayList<Trend> trendCompareList;
	
	private ViewPager mViewPager;
	private TabPageIndicator tabPageIndicator;
	
	
	/**
	 * The three pages handed to the pager adapter; it is cleared and refilled on each successful
	 * parse, so it always holds either none or exactly three graphs.
	 */
	private ArrayList<LineGraph> lineGraphList = new ArrayList<LineGraph>();
	
	private RequestHelper requestHelper;
	
	/**
	 * True when the "type" argument is "T" (any case); it picks the tracking label, the id type
	 * sent to the server and the fragment reached from the edit button.
	 */
	private boolean isTeam;
	
	
	/**
	 * init relies on mContext, which onAttach sets before onCreate runs in the fragment lifecycle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setHasOptionsMenu(true);
	    init();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	ViewGroup view = (ViewGroup) inflater.inflate(R.layout.digital_activity_compare_fragment_layout, null);
    	headerImageLayout = (LinearLayout)view.findViewById(R.id.header_image_layout);
    	editImageView = (ImageView)view.findViewById(R.id.edit_imageview);
    	emptyTextView = (TextView)view.findViewById(R.id.empty_textview);
    	heading = (TextView)view.findViewById(R.id.menu_header);
    	mViewPager = (ViewPager)view.findViewById(R.id.activity_trend_viewpager);
    	tabPageIndicator = (TabPageIndicator)view.findViewById(R.id.digital_activity_trend_viewpager_indicator);
    	
    	// An empty adapter is set first so the indicator has an adapter to bind to before any data
    	// arrives.
    	mViewPager.setAdapter(new ComparePagerAdapter(mContext, new ArrayList<LineGraph>(),new ArrayList<Legend>()));
    	// A limit of 3 keeps all three graph pages alive while swiping between them.
    	mViewPager.setOffscreenPageLimit(3);
    	tabPageIndicator.setViewPager(mViewPager);
    	    	
    	editImageView.setOnClickListener(onClick);
    	
    	return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
    	showLog("onViewCreated ");
        super.onViewCreated(view, savedInstanceState);
        heading.setText(R.string.trendcomparision);
        // Headers are drawn from the argument list before the request, so names and images show
        // while the data loads.
        prepareCompareView();
        fetchData(generateUserIds(),getTrendType());
       
    }
    
    
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * Reads the arguments once; tracking starts only if a "type" key is present, while
	 * onDestroyView always records an end.
	 */
	private void init()
	{
		mLayoutInflater = LayoutInflater.from(mContext);
		requestHelper = new RequestHelper(mContext);
		Bundle bundle = getArguments();
		if(bundle!=null){
			if(bundle.containsKey("type")){
        		String type = bundle.getString("type");
        		isTeam = type.equalsIgnoreCase("T")?true:false;
        		if(isTeam){
        			startTrackingTeam();
        		}else{
        			startTrackingPlayer();
        		}
        	}
			if(bundle.containsKey("activityList")){
			    @SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> compareList = (ArrayList<HashMap<String, String>>)bundle.getSerializable("activityList");
				setTrendList(compareList);
			}
		}	
	}
	
	/**
	 * Builds trendCompareList from the argument maps, skipping null entries; a null or empty list
	 * leaves the field null.
	 */
	private void setTrendList(ArrayList<HashMap<String, String>> sentimentList){
		if(sentimentList==null || sentimentList.isEmpty())
			return;
		trendCompareList = new ArrayList<Trend>();
		for(int i=0;i<sentimentList.size();i++){
			HashMap<String, String> map = sentimentList.get(i);
			if(map == null)
				continue;
			Trend mTrend = new Trend();
			mTrend.setName(map.get("name"));
			mTrend.set_id(map.get("id"));
			mTrend.setImageUrl(map.get("imageUrl"));
			// "1" in any case marks the trend as default; a missing key or any other value gives
			// false.
			mTrend.setActivated(map.get("isDefault")==null?false:map.get("isDefault").equalsIgnoreCase("1")?true:false);
			trendCompareList.add(mTrend);
		}
    }
	
	
	
	
	/**
	 * The id string and "T"/"P" type go to RequestHelper, and the four callbacks keep the loader
	 * and the empty view in step with the request.
	 */
	private void fetchData(String id,String type){
		requestHelper.getCompareDigitalActivityList(id,type, new HttpResponseListner() 
        {
			
			@Override
			public void onRequestStart() 
			{
			  ((ActivityTrend)mContext).showLoading();	
			}

			@Override
			public void onRequestFail(Object error)
			{
				ToastUtils.showCustomErrorToast(mContext,error.toString());
				((ActivityTrend)mContext).hideLoading();
				setEmptyView();
			}

			@Override
			public void onHttpResponse(Object result) 
			{
				((ActivityTrend)mContext).hideLoading();
				hideEmptyView();
				// Only a live response is parsed; a cache response below just hides the loader and
				// the empty view, and the pager keeps whatever adapter it already has.
				parseResponse(result.toString());
			}

			@Override
			public void onCacheResponse(Object response)
			{
				((ActivityTrend)mContext).hideLoading();
				hideEmptyView();
			}
		});
	}
	
	View.OnClickListener onClick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View view) 
		{
			switch (view.getId()) {
			case R.id.edit_imageview:
				navigateToCompareFragment();
                break;
			}
		}
	};
	

	/**
	 * Passes the current selection back under "list" with type "DIGITAL_COMPARE", clearing the
	 * back stack, so the user can edit which teams or players are compared.
	 */
	private void navigateToCompareFragment(){
    	if(mContext!=null && mContext instanceof ActivityTrend){
    		Bundle bundle = new Bundle();
    		bundle.putString("type", "DIGITAL_COMPARE");
			bundle.putSerializable("list", generatePassingData());
    		if(isTeam){
    			((ActivityTrend)mContext).navigateToFragmentAfterClearStack(CompareTrendingTeamFragment.class, true, bundle);
    		}else{
    			((ActivityTrend)mContext).navigateToFragmentAfterClearStack(CompareTrendingPlayerFragment.class, true, bundle);
    		}
    	}
   }
	
    /**
     * Rebuilds the same map keys that setTrendList reads, so a list survives the round trip;
     * "isDefault" is written as "1" or "0", and null trends are dropped.
     */
    private ArrayList<HashMap<String, String>> generatePassingData(){
    	ArrayList<HashMap<String,String>> trendList = new ArrayList<HashMap<String,String>>();
		if(trendCompareList==null || trendCompareList.isEmpty())
			return trendList;
		
		for(Trend mTrend : trendCompareList){
			if(mTrend!=null){
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("id", mTrend.get_id());
				map.put("name", mTrend.getName());
				map.put("imageUrl", mTrend.getImageUrl());
				map.put("isDefault", mTrend.isActivated()?"1":"0");
				trendList.add(map);
			}
		}
		return trendList;
	}
	
 /**
  * Each header view gets weight 1.0, so all candidates share the row width equally; the picture
  * URL is built from the trend id with Utils.getImageUrl.
  */
 private void prepareCompareView(){
	if(headerImageLayout==null || trendCompareList==null)
		return;
	headerImageLayout.removeAllViews();
	String mName;
	for(int i=0;i<trendCompareList.size();i++){
		View mCandidateCompareView = mLayoutInflater.inflate(R.layout.compare_acndidate_layout, null);
		Trend trend = trendCompareList.get(i);
	    mName = trend.getName();
		((TextView)mCandidateCompareView.findViewById(R.id.tvCandidateName)).setText(mName);
		ImageUtils.loadImage(mContext,Utils.getImageUrl(trend.get_id()), (ImageView)mCandidateCompareView.findViewById(R.id.ivCandidate));
		headerImageLayout.addView(mCandidateCompareView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
	}
}

private void showLog(String mName){
	TextUtils.isEmpty(mName);
}

/**
 * Any exception, including a JSONException when "status" is missing or the text is not JSON, ends
 * in the catch with a toast; the empty view is not shown in that case.
 */
private void parseResponse(final String response)
{
	try 
	{
		JSONObject json = new JSONObject(response);
		String status = json.getString("status");
		// Only a status of "SUCCESS" (any case) is parsed; any other value shows the empty view
		// without a toast.
		if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS"))
		{
			if(json.has("userList") && json.get("userList")!=null){
				List<GroupedDigitalActivity> gdaList = requestHelper.getDigitalActivityList(json.getString("userList"));
				parseData(gdaList);
			}else{
				ToastUtils.showShortToast(mContext,"No data available");
				setEmptyView();
			}
		}
		else
		{
			setEmptyView() ;
		}
		
	} catch (Exception ex) {
		ToastUtils.showShortToast(mContext,"An error occured. Please try again later");
		ex.printStackTrace();
	}
}

/**
 * Splits each group's lines across the three tabs: index 0 to today, 1 to three days, 2 to seven
 * days. Groups that yield an empty list are left out of all three. A null or empty input returns
 * before lineGraphList is cleared, so the pager keeps its old pages.
 */
private void parseData(List<GroupedDigitalActivity> groupedDigitalActivityList){
	
	
	ArrayList<LineModel> todaysLineModelList = new ArrayList<LineModel>();
	ArrayList<LineModel> lastSevenDaysLineModelList = new ArrayList<LineModel>();
	ArrayList<LineModel> lastThreeDaysLineModelList = new ArrayList<LineModel>();
	ArrayList<LineModel> lineModelList;
	if( groupedDigitalActivityList == null || groupedDigitalActivityList.isEmpty() )
	{
		return;
	}
	
	for(GroupedDigitalActivity groupedDigitalActivity: groupedDigitalActivityList)
	{
		lineModelList = getCandidatesOrPartysLineModelList(groupedDigitalActivity);
		if(lineModelList!=null && !lineModelList.isEmpty())
		{
			todaysLineModelList.add(lineModelList.get(0));
			lastThreeDaysLineModelList.add(lineModelList.get(1));
			lastSevenDaysLineModelList.add(lineModelList.get(2));
		}
	}
	
	lineGraphList.clear();
	// Today's page is drawn as an hour graph, the other two as day graphs; tab order follows the
	// add order.
	lineGraphList.add(new LineGraph("Digital Activity", todaysLineModelList, false, Constants.HOUR_GRAPH));
	lineGraphList.add(new LineGraph("Digital Activity", lastThreeDaysLineModelList, false, Constants.DAY_GRAPH));
	lineGraphList.add(new LineGraph("Digital Activity", lastSevenDaysLineModelList, false, Constants.DAY_GRAPH));
	
	setViewpagerAdapter();
	
}

/**
 * Returns either no lines or exactly three, in the order today, last three days, last seven days,
 * which parseData relies on when it reads indexes 0 to 2.
 */
private ArrayList<LineModel> getCandidatesOrPartysLineModelList(GroupedDigitalActivity groupedDigitalActivity)
{
	ArrayList<LineModel> candidatesOrPartysLineModelList = new ArrayList<LineModel>();
	
	if( groupedDigitalActivity != null)
	{
		String id = groupedDigitalActivity.getId();
		String name = groupedDigitalActivity.getName();
		
		ArrayList<DigitalActivity> digitalActivityList = groupedDigitalActivity.getDigitalActivityList();
		if(digitalActivityList != null && !digitalActivityList.isEmpty() ){
			// Sorting uses DigitalActivity's natural order, and the fixed index ranges below
			// assume that order.
			Collections.sort(digitalActivityList);
			int size = digitalActivityList.size();
			// With fewer than 7 entries the list stays empty and the group is skipped. For
			// example, with 10 entries today is indexes 7 to 9, the three days are 4 to 6 and the
			// seven days are 0 to 6. With exactly 7 entries the today range is empty.
			if(size>=7){
				candidatesOrPartysLineModelList.add(getLineObject(id, name,digitalActivityList.subList(7, size))); //today's
				candidatesOrPartysLineModelList.add(getLineObject(id, name,digitalActivityList.subList(4, 7))); //last three days
				candidatesOrPartysLineModelList.add(getLineObject(id, name,digitalActivityList.subList(0, 7))); //last seven days
			}
		}
	}
	return candidatesOrPartysLineModelList;
}


/**
 * Swaps in a new adapter built from the parsed graphs and the legend; the indicator must be told
 * so it rebuilds its tabs for the new pages.
 */
private void setViewpagerAdapter()
{
	if(lineGraphList==null || lineGraphList.isEmpty())
		return;
	mViewPager.setAdapter(new ComparePagerAdapter(mContext, lineGraphList,getLegendList()));
	tabPageIndicator.notifyDataSetChanged();
}


/**
 * Makes one point per activity from its start date and total tweet count; entries whose date is
 * empty or that DateUtils cannot turn into a Date are dropped, so a line can end up with no
 * points.
 */
private LineModel getLineObject(String id,String name,List<DigitalActivity> mList){
	String dateString;
	int tweetCount;
	PlottingPoint point;
	ArrayList<PlottingPoint> pointList = new ArrayList<PlottingPoint>();
	LineModel lineModel = new LineModel();
	
	if(mList!=null && !mList.isEmpty()){
		for(DigitalActivity activityObj : mList){
			tweetCount = activityObj.getTotalTweetCount();
			dateString = activityObj.getStartDate();
			if(!TextUtils.isEmpty(dateString)){
				Date dateObj = DateUtils.getDateObject(dateString);
				if(dateObj!=null){
					point = new PlottingPoint(dateObj,tweetCount);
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
 * Joins the trend ids with a comma after each one, so ids a and b give "a,b,"; no trends gives an
 * empty string.
 */
private String generateUserIds(){
	StringBuffer trendIds = new StringBuffer();
	if(trendCompareList==null || trendCompareList.isEmpty())
		return trendIds.toString();
	trendIds = new StringBuffer();
	for(Trend mTrend : trendCompareList){
		trendIds.append(mTrend.get_id()+",");
	}
	return trendIds.toString();
}

/**
 * Mirrors the "T" test in init, so the server gets "P" for anything that is not a team.
 */
private String getTrendType(){
	return isTeam?"T":"P";
}

/**
 * The null check stands for "view not created yet", since the text view, pager and indicator are
 * all looked up together in onCreateView.
 */
private void setEmptyView()
{
	if(emptyTextView!=null){
		emptyTextView.setVisibility(View.VISIBLE);
		emptyTextView.setText("No data available");
		mViewPager.setVisibility(View.GONE);
		tabPageIndicator.setVisibility(View.GONE);
	}
}

private void hideEmptyView()
{
	if(emptyTextView!=null){
		emptyTextView.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		tabPageIndicator.setVisibility(View.VISIBLE);
	}
}

/**
 * Legend i pairs trend i with drawable i of LineGraphHelper.dLegendDrawableList, in the same order
 * as the header tiles.
 */
private List<Legend> getLegendList(){
	Trend mTrend;
	ArrayList<Legend> legendList = new ArrayList<Legend>();
	if(trendCompareList==null || trendCompareList.isEmpty())
		return legendList;
	for(int i=0;i<trendCompareList.size();i++){
		mTrend = trendCompareList.get(i);
		legendList.add(new Legend(mTrend.getName(),LineGraphHelper.dLegendDrawableList[i]));
	}
	return legendList;
}

/**
 * Records the screen-activity end time paired with the start saved in init.
 */
@Override
public void onDestroyView() 
{
	stopTracking();
	super.onDestroyView();
}

private void startTrackingTeam(){
	ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "CompareActivityTrendTeam", System.currentTimeMillis());
}

private void startTrackingPlayer(){
	ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext, "CompareActivityTrendPlayer", System.currentTimeMillis());
}


private void stopTracking(){
	ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext, System.currentTimeMillis());
}
}
