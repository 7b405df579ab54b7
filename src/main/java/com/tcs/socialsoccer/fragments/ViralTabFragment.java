/*
 * Shows viral tweets in a tabbed pager, with one tab for each accepted interval group. Data comes
 * by one of two paths. If a background service is already fetching viral tweets, this fragment
 * registers as its listener and receives JSON in onDataLoaded. Otherwise getViralTabList sends the
 * request itself. Both paths feed the JSON text to parseTweetsRecords. That method turns
 * "groupedViralTweets" into GroupedViralTweet objects, then parseResponse filters them into
 * mViralTweetList, and setAdapter swaps a new pager adapter into the ViewPager. The two list
 * fields are created in onViewCreated and cleared in onDestroyView.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.ViralTabsPagerAdapter;
import com.tcs.socialsoccer.bean.GroupedViralTweet;
import com.tcs.socialsoccer.bean.ViralTweet;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViralTabFragment extends BaseFragment implements ServiceListner {

	private ViewPager 					viewPager = null;
	private TabPageIndicator 			tabPageIndicator = null;
	private Context 					context = null;
	private ViralTabsPagerAdapter 		mAdapter = null; 
	private ArrayList<ArrayList<ViralTweet>> mViralTweetList = null;
	private List<GroupedViralTweet> 	groupedViralTweetList = null;
	private RequestHelper				requestHelper = null;
	private SocialSoccerHttpRequestService soccerService = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.viral_tab_fragment, null);
		return root;
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		
		setHeaderTittle("Viral Tweets");
		groupedViralTweetList = new ArrayList<GroupedViralTweet>();
		mViralTweetList = new ArrayList<ArrayList<ViralTweet>>();
         
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        // The pager starts with an empty adapter so the indicator can be attached before any data
        // arrives. setAdapter replaces this adapter later.
        mAdapter = new ViralTabsPagerAdapter(getChildFragmentManager(), new ArrayList<ArrayList<ViralTweet>>());
        viewPager.setAdapter(mAdapter);
        // Up to three pages on each side of the current page stay created, so with three tabs none
        // are destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        
        tabPageIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                viewPager.setCurrentItem(pos);
            }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
        });
		// This field helper is used only by parseTweetsRecords to convert JSON. getViralTabList
		// sends its request through its own local helper.
		requestHelper = new RequestHelper(context);

		soccerService = SocialSoccerHttpRequestService.getServiceObject();
		// When the service instance exists, is running and is already fetching viral tweets, the
		// fragment waits for onDataLoaded or onFail rather than sending a second request.
		if(soccerService != null && Utils.isSoccerServiceRunning(context) && soccerService.isViralTweetServiceRunning()){
			soccerService.setListner(this, "/trend/getViralTweets");
		}else{
			getViralTabList(false);
		}
        
	}

	/**
	 * The method asks for a count of 30, and every caller here passes false for the refresh flag.
	 * A cached response is parsed like a network one. It hides loading only if it yields tabs
	 * through setAdapter.
	 */
	private void getViralTabList(boolean mannualRefresh) {
		final RequestHelper requestHelper = new RequestHelper(context);
		requestHelper.getViralTweets(30, mannualRefresh, new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(mContext, error.toString());
				hideLoading();
				}

			@Override
			public void onHttpResponse(Object response) {
				parseTweetsRecords(response.toString());
				// Also after a failed status, bad JSON or no groups, which build no tabs.
				hideLoading();
			}

			@Override
			public void onCacheResponse(Object response) {
				parseTweetsRecords(response.toString());
		}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The lists are emptied when the view goes away, and onViewCreated builds new ones.
		groupedViralTweetList.clear();
		mViralTweetList.clear();
	}

	private void parseTweetsRecords(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws when "status" is missing, and that case lands in the catch with the
			// same toast as a non-success status. A success without "groupedViralTweets" changes
			// nothing.
			if(jsonObject.getString("status").equals("SUCCESS")){				
				if(jsonObject.has("groupedViralTweets")){
					groupedViralTweetList = requestHelper.getViralTweetList(jsonObject.get("groupedViralTweets").toString());
					parseResponse();
				}
			}else{
				ToastUtils.showShortToast(context, "An error occured. Please try again later");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastUtils.showShortToast(context, "An error occured. Please try again later");
		}
	}
	
	private void parseResponse(){
		// The list is cleared before each refill so a cache response followed by a network
		// response gives three tabs, not six.
		mViralTweetList.clear();
		ArrayList<ViralTweet> viralTweetLis = new ArrayList<ViralTweet>();
		if(groupedViralTweetList != null && !groupedViralTweetList.isEmpty()){
		for(GroupedViralTweet groupedViralTweet :groupedViralTweetList){
			viralTweetLis = groupedViralTweet.getViralTweetList();
			long interval = groupedViralTweet.getInterval();
	           // Only groups with an interval of 1, 3 or 7 become tabs, in the order received. For
	           // example, intervals 1, 2, 3 and 7 give three tabs.
	           if(interval == 1 || interval == 3 || interval == 7){
	        	   mViralTweetList.add(viralTweetLis);
	           }
			}
		// Runs only when groups were parsed. An empty group list leaves the current tabs
		// unchanged, and the callers hide the loading state.
		setAdapter();
		}
		
		
	}
	
	private void setAdapter(){
		// A fresh adapter replaces the old one instead of updating it. An empty filtered list
		// keeps the previous tabs, and notifyDataSetChanged rebuilds the indicator's tabs.
		if(mViralTweetList != null && !mViralTweetList.isEmpty()){
			viewPager.setAdapter(new ViralTabsPagerAdapter(getChildFragmentManager(), mViralTweetList));
			tabPageIndicator.notifyDataSetChanged();
		}
		hideLoading();
	}

	@Override
	public void onDataLoaded(String response) {
		hideLoading();
		// Responses rejected by IsJsonString are dropped, and loading is already hidden by then.
		if(IsJsonString(response)){
			parseTweetsRecords(response);
		}
	}

	@Override
	public void onFail(String error) {
		// When the service fails, the fragment falls back to its own request, which shows loading
		// again through onRequestStart.
		getViralTabList(false);
		hideLoading();
	}
	
}
