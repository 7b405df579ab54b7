/*
 * Shows tweets on and by one team or player in two swipeable tabs, under a header with an image, a
 * name, a tweet count and a follower count. The fragment arguments set team or player mode, the
 * id, the starting counts and the background. onCreate reads them and starts screen tracking, and
 * onDestroyView ends it. onViewCreated installs a placeholder two-tab pager, draws the header from
 * the argument counts and starts one request. Each network or cached reply goes through
 * parseRecords, which may refresh the counts and header, then swaps in a new pager adapter that
 * holds the parsed lists.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SocialSoccerApplication;
import com.tcs.socialsoccer.adapter.RecentTweetTabsAdapter;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.bean.TweetPlayerInfo;
import com.tcs.socialsoccer.bean.TweetTeamInfo;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TweetsByFragment extends Fragment implements ServiceListner {
	private  Context context;
	private TabPageIndicator tabPageIndicator;
	private TextView txt_tweet_count, emptyTextView, tweets_label;
	private Button  txt_followers_count;
	private ImageView TeamOrPlayerImage;
	/**
	 * Taken from the "id" argument; it is sent with the tweet request and also builds the header
	 * image URL.
	 */
	private String TeamorPlayerid;
	private RequestHelper requestHelper;
	private ViewPager viewPager;
	private RelativeLayout root;
	private ImageView layout_BackGround;
	/**
	 * True only when the "type" argument equals "T", ignoring case. Any other value, or a missing
	 * key, selects player mode.
	 */
	private boolean isTeam;
	private String name;
	boolean isDrawerOpened = false;
	
	
	/**
	 * These start as the argument values and are overwritten from the reply's details block, so
	 * the header can change after loading.
	 */
	private int tweetCount = 0;
	private int followersCount = 0;

	/**
	 * The context parameter is not used and no arguments are set here, so the caller must supply
	 * them with setArguments before onCreate runs.
	 */
	public static Fragment newInstance(Context context) {
		return new TweetsByFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onAttach has already stored the context that the tracking calls below need. Without a
		// "type" key no tracking starts, and the id, name and counts stay null or zero.
		Bundle bundle = getArguments();
		if ((bundle != null) && bundle.containsKey("type")) {
			isTeam = bundle.getString("type").equalsIgnoreCase("T");
			
			if(isTeam)
				startTrackingTeam();
			else
				startTrackingPlayer();
			
			TeamorPlayerid = bundle.getString("id");
			tweetCount = bundle.getInt("tweetCount");
			followersCount = bundle.getInt("followersCount");
			name = bundle.getString("name");
			
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {
		ViewGroup fragmentView = (ViewGroup) inflater.inflate(
				R.layout.tweets_by, null);
		return fragmentView;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TeamOrPlayerImage = (ImageView) view.findViewById(R.id.img_candidate);
		txt_tweet_count = (TextView) view.findViewById(R.id.txt_tweet_count);
		layout_BackGround = (ImageView) view.findViewById(R.id.ivBackGround);
		tweets_label = (TextView) view.findViewById(R.id.tweets_label);
		txt_followers_count = (Button) view.findViewById(R.id.txt_followers_count);
		emptyTextView = (TextView) view.findViewById(R.id.textView1);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		
		root = (RelativeLayout) view.findViewById(R.id.root);
		
		
		// Two empty lists give the indicator its two tabs before any reply arrives. The parsed
		// reply later replaces this adapter.
		List<List<Tweet>> list = new ArrayList<List<Tweet>>();
		list.add(new ArrayList<Tweet>());
		list.add(new ArrayList<Tweet>());
		RecentTweetTabsAdapter recentAdapter = new RecentTweetTabsAdapter(getChildFragmentManager(), list);
		viewPager.setAdapter(recentAdapter);
		// Keeps the neighbouring page alive, so with only two tabs both pages stay built while
		// swiping.
		viewPager.setOffscreenPageLimit(1);
		tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(viewPager);
		
		// The indicator takes this listener. Selecting a page moves the pager to that page.
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				viewPager.setCurrentItem(pos);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		// Only one request is made per view creation. Its reply, whether from the network or the
		// cache, is what fills the tabs.
		if(isTeam)
			fecthDataTweetsOnTeam(true);
		else
			fecthDataTweetsOnPlayer(true);
		
		// Draws the header from the argument values first, so it is not blank while the request
		// runs.
		loadTopDetails();
		
		// The team flag is checked first, so if both flags are true the team background wins.
		// Either favourite mode also paints the root black behind the image.
		if(isFromFavTeamScreen()){
			loadBackgroundBgTeam();
			root.setBackgroundColor(Color.parseColor("#000000"));
		}else if(isFromFavPlayerScreen()){
			loadBackgroundBgPlayer();
			root.setBackgroundColor(Color.parseColor("#000000"));
		}else{
			layout_BackGround.setImageDrawable(getResources().getDrawable(R.drawable.commonbg));
		}
		
	}
	
	/**
	 * Uses the team drawable held on the application object. When that drawable is null, the image
	 * keeps whatever the layout gave it.
	 */
	private void loadBackgroundBgTeam() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable !=null){
			if(globalVariable.getmFavTeamDrawable()!=null)
				layout_BackGround.setImageDrawable(globalVariable.getmFavTeamDrawable());
		}
	}
	
	/**
	 * Works like the team variant but uses the stored player drawable.
	 */
	private void loadBackgroundBgPlayer() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity().getApplicationContext();
		if(globalVariable !=null){
			if(globalVariable.getmFavPlayerDrawable()!=null)
				layout_BackGround.setImageDrawable(globalVariable.getmFavPlayerDrawable());
		}
	}


	/**
	 * Runs once from onViewCreated and again after each parsed details block, so it always redraws
	 * from the current fields. The label is singular unless the count exceeds one: 0 gives "0
	 * Tweet", 1 gives "1 Tweet", 5 gives "5 Tweets".
	 */
	private void loadTopDetails() {
		ImageUtils.loadImage(context, Utils.getImageUrl(TeamorPlayerid),TeamOrPlayerImage);
		
		txt_followers_count.setText(""+followersCount);
		// Hidden for a zero count and shown again when a later redraw has a nonzero one.
		if(followersCount == 0)
			txt_followers_count.setVisibility(View.GONE);
		else
			txt_followers_count.setVisibility(View.VISIBLE);
		String tweetText = " Tweet";
		if(tweetCount>1)
			tweetText = " Tweets";
		txt_tweet_count.setText(tweetCount+tweetText);
		// A null name keeps the label's current text.
		if(name!=null)
			tweets_label.setText(name);
	}

	/**
	 * Replaces requestHelper on each call, and parseRecords uses that instance to parse the reply.
	 * On failure the error's text is shown as a toast. A network reply and a cached reply both
	 * hide the progress and rebuild the tabs, so a cached reply followed by a fresh one redraws
	 * twice.
	 */
	private void fecthDataTweetsOnPlayer(final boolean refresh) {
		requestHelper = new RequestHelper(context);
		requestHelper.getTweetByAndOnPlayer(TeamorPlayerid, 50,new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				ProgressBarUtils.showProgress(context);
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(context, error.toString());
				ProgressBarUtils.hideProgress(context);
			}

			@Override
			public void onHttpResponse(Object response) {
				ProgressBarUtils.hideProgress(context);
				parseRecords(response);
			}

			@Override
			public void onCacheResponse(Object response) {
				ProgressBarUtils.hideProgress(context);
				parseRecords(response);
			}
		});

	}
	
	/**
	 * The team counterpart of fecthDataTweetsOnPlayer, with the same callbacks but a different
	 * request.
	 */
	private void fecthDataTweetsOnTeam(final boolean refresh) {
		requestHelper = new RequestHelper(context);
		requestHelper.getTweetByAndOnTeam(TeamorPlayerid, 50,new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				ProgressBarUtils.showProgress(context);
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(context, error.toString());
				ProgressBarUtils.hideProgress(context);
			}

			@Override
			public void onHttpResponse(Object response) {
				ProgressBarUtils.hideProgress(context);
				parseRecords(response);
			}

			@Override
			public void onCacheResponse(Object response) {
				ProgressBarUtils.hideProgress(context);
				parseRecords(response);
			}
		});

	}


	/**
	 * Builds the two tab lists from the response. A status other than "SUCCESS" leaves the pager
	 * as it was. A missing tweet key leaves that tab empty. Any exception, including a non-numeric
	 * count, shows emptyTextView and replaces no lists.
	 */
	private void parseRecords(Object response) {
		// Fresh lists are used so that a missing key yields an empty tab, not the placeholder.
		List<Tweet> tweetListOn = new ArrayList<Tweet>();
		List<Tweet> tweetListBy = new ArrayList<Tweet>();
		List<List<Tweet>> both_tweetONBY = new ArrayList<List<Tweet>>();

		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			if (jsonObject.getString("status").equals("SUCCESS")) {
				// Team replies use plural keys (tweetsOnTeam, tweetsByTeam), while player replies
				// use singular ones (tweetOnPlayer, tweetByPlayer).
				if(isTeam){
					if (jsonObject.has("tweetsOnTeam")) {
						String tweetsOnTeamString = jsonObject.getString("tweetsOnTeam");
						tweetListOn = requestHelper.getTweetList(tweetsOnTeamString);
					}
					
					if (jsonObject.has("tweetsByTeam")) {
						String tweetsByTeamString = jsonObject.getString("tweetsByTeam");
						tweetListBy = requestHelper.getTweetList(tweetsByTeamString);
					}
					
					if (jsonObject.has("teamDetails")) {
						String teamDetailString = jsonObject.getString("teamDetails");
						TweetTeamInfo teamDetails = requestHelper.parseTweetTeamInfo(teamDetailString);
						// The counts arrive as strings. setTeamDetails parses them and redraws the
						// header before the tabs are replaced.
						setTeamDetails(teamDetails.getTweetsCount(),teamDetails.getFollowersCount());
					}
				}else{
					if (jsonObject.has("tweetOnPlayer")) {
						String tweetsOnPlayerString = jsonObject.getString("tweetOnPlayer");
						tweetListOn = requestHelper.getTweetList(tweetsOnPlayerString);
					}
					
					if (jsonObject.has("tweetByPlayer")) {
						String tweetsByPlayerString = jsonObject.getString("tweetByPlayer");
						tweetListBy = requestHelper.getTweetList(tweetsByPlayerString);
					}
					
					if (jsonObject.has("playerDetails")) {
						String player = jsonObject.getString("playerDetails");
						TweetPlayerInfo playerDetails = requestHelper.parseTweetPlayerInfo(player);
						setPlayerDetails(playerDetails.getTweetsCount(),playerDetails.getFollowersCount());
					}
				}

				// This order fixes the tabs: index 0 holds tweets on the subject and index 1 holds
				// tweets by it.
				both_tweetONBY.add(tweetListOn);
				both_tweetONBY.add(tweetListBy);
				setAdapter(both_tweetONBY, name, TeamorPlayerid);
			}
		} catch (Exception ex) {
			// Only the empty text is shown here. The header and the pager keep their last content.
			emptyTextView.setVisibility(View.VISIBLE);
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Integer.parseInt throws on text that is not a plain integer, and parseRecords catches that
	 * before any list is set.
	 */
	private void setTeamDetails(String tweetsCount, String followersCounts) {
		tweetCount = Integer.parseInt(tweetsCount);
		followersCount = Integer.parseInt(followersCounts);
		loadTopDetails();
	}
	
	/**
	 * Same parsing and redraw as setTeamDetails, applied to the player details.
	 */
	private void setPlayerDetails(String tweetsCount, String followersCounts) {
		tweetCount = Integer.parseInt(tweetsCount);
		followersCount = Integer.parseInt(followersCounts);
		loadTopDetails();
	}

	/**
	 * Builds a new adapter each time instead of updating the old one, so the indicator must then
	 * be told to rebuild its tab titles from it.
	 */
	private void setAdapter(List<List<Tweet>> both_tweetONBY, String name,
			String id) {
		viewPager.setAdapter(new RecentTweetTabsAdapter(getChildFragmentManager(), both_tweetONBY, name,id));
		tabPageIndicator.notifyDataSetChanged();
	}

	/**
	 * Performs the same swap without name and id, so the adapter gets only the lists.
	 */
	@SuppressWarnings("unused")
	private void setAdapter(List<List<Tweet>> both_tweetONBY) {
		viewPager.setAdapter(new RecentTweetTabsAdapter(getChildFragmentManager(), both_tweetONBY));
		tabPageIndicator.notifyDataSetChanged();
	}

	@Override
	public void onDataLoaded(String response) {
		
	}

	@Override
	public void onFail(String error) {
		
	}
	
	/**
	 * Returns false when there are no arguments or no from_fav_Player key, and otherwise the
	 * stored boolean.
	 */
	private boolean isFromFavPlayerScreen() {
		Bundle bundle = getArguments();
		if(bundle!=null && bundle.containsKey("from_fav_Player")){
			return bundle.getBoolean("from_fav_Player");
		}else{
			return false;
		}
	}
	
	/**
	 * Performs the same lookup for the from_fav_Team key.
	 */
	private boolean isFromFavTeamScreen() {
		Bundle bundle = getArguments();
		if(bundle!=null && bundle.containsKey("from_fav_Team")){
			return bundle.getBoolean("from_fav_Team");
		}else{
			return false;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Ends the tracking started in onCreate. The end record carries only a time and no screen
		// name.
		stopTracking();
		super.onDestroyView();
	}
	/**
	 * The screen names differ by mode, so team views and player views are recorded apart. The time
	 * is the current wall clock in milliseconds.
	 */
	private void startTrackingTeam() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(context, "RecentTweetsTeam", System.currentTimeMillis());
	}
	
	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(context, "RecentTweetsPlayer", System.currentTimeMillis());
	}

	private void stopTracking() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(context,System.currentTimeMillis());
	}

}
