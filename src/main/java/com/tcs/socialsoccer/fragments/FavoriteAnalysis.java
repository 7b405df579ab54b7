/*
 * Shows the sentiment breakdown and a menu of analysis screens for one team or player. The item
 * arrives in the fragment arguments, either as a trending team or player or as a favourite with
 * its sentiment counts. onViewCreated reads those arguments, fills the headers, and turns the
 * positive, negative and neutral counts into percentage slices for the pie chart. It also starts
 * screen-time tracking, builds the animated menu and picks a background. Each menu row calls a
 * go-to method that packs whichever source field is set into a Bundle, choosing the branch from
 * the fromTeam, fromFavTeam and fromFavPlayer argument flags. That method then starts an activity
 * or asks the HomeScreen host to swap fragments, and the tracking started here is ended in
 * onDestroyView.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.ActivityTrend;
import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.LocationActivity;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SentimentActivity;
import com.tcs.socialsoccer.SocialSoccerApplication;
import com.tcs.socialsoccer.TweetsByActivity;
import com.tcs.socialsoccer.bean.PlayerInfo;
import com.tcs.socialsoccer.bean.TeamInfo;
import com.tcs.socialsoccer.bean.TrendSentiment;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.bean.sentimentTrend;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.widget.SentimentalPieChart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * hideHeader and hideBackNavigationButton come from BaseFragment. The host activity must be a
 * HomeScreen, because the schedule and tag cloud rows cast mContext to it.
 */
public class FavoriteAnalysis extends BaseFragment {
	/**
	 * Receives three slices in a fixed order from the load methods: positive, negative, neutral.
	 */
	private SentimentalPieChart piechart;
	private TextView no_data, name_header, menu_header;
	/**
	 * Set only when the arguments hold a trendingTeam entry. The go-to methods use it only when
	 * the fromTeam flag is true.
	 */
	private TrendingTeam trendingTeam;
	/**
	 * Set only when the arguments hold a trendingPlayer entry. The go-to methods use it only when
	 * fromTeam is false or absent.
	 */
	private TrendingPlayer trendingPlayer;
	private ListView tov_listView;
	/**
	 * The activity given to onAttach. It serves as context for the adapter, intents and tracking,
	 * and is cast to HomeScreen and used to reach the application object.
	 */
	private Context mContext;
	private sentimentTrend favTeamSentimentTrend;
	/**
	 * Filled only on the favourite path with type "T". favTeamId copies its id for the schedule
	 * and location rows.
	 */
	private TeamInfo favTeamInfo;
	/**
	 * Filled only on the favourite path with any other type. favPlayeId copies its id the same way
	 * favTeamId does for teams.
	 */
	private PlayerInfo favPlayeInfo;
	private sentimentTrend favPlayerSentimentTrend;
	private String favTeamId;
	private String favPlayeId;
	private RelativeLayout root;
	/**
	 * Shows the cached favourite drawable on the favourite paths and commonbg on every other path.
	 */
	private ImageView ivBackGround;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView and onViewCreated, so mContext is already set when the
		// list adapter and the application lookups need it.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain piechart, ivBackGround, root, no_data, name_header, menu_header
		// and tov_listView. All of them are looked up in onViewCreated, and a missing id leaves
		// that field null.
		return inflater.inflate(R.layout.favoriteteam,
				null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout supplies its own name_header and menu_header, so the base header and back
		// button are hidden.
		hideHeader();
		hideBackNavigationButton();
		piechart = (SentimentalPieChart) view.findViewById(R.id.piechart);
		ivBackGround = (ImageView) view.findViewById(R.id.ivBackGround);
		root = (RelativeLayout) view.findViewById(R.id.root);
		// The chart is display only; taps on it lead nowhere.
		piechart.setClickable(false);
		no_data = (TextView) view.findViewById(R.id.no_data);
		name_header = (TextView) view.findViewById(R.id.name_header);
		menu_header = (TextView) view.findViewById(R.id.menu_header);
		// Hidden up front; a load method shows it again when its total tweet count is zero or
		// less.
		no_data.setVisibility(View.GONE);

		// The three argument blocks below are separate ifs, not else-ifs. If the arguments hold
		// more than one of these keys, each block runs, and the last one to run sets the header
		// text and the chart values.
		Bundle bundle = getArguments();
		// Intializing the ids if coming from trending team or trending player
		// screen
		if (bundle != null && bundle.containsKey("trendingTeam")) {
			trendingTeam = (TrendingTeam) bundle.getSerializable("trendingTeam");
			menu_header.setText("Twitter Trending Team");
			name_header.setText(trendingTeam.getTeamName());
			loadTeamDetails(trendingTeam);
			// Records the start time under the ToneofVoiceTeam label; the matching end time is
			// written in onDestroyView.
			startTrackingTeam();
		}

		if (bundle != null && bundle.containsKey("trendingPlayer")) {
			trendingPlayer = (TrendingPlayer) bundle
					.getSerializable("trendingPlayer");
			menu_header.setText("Twitter Trending Player");
			name_header.setText(trendingPlayer.getPlayerName());
			loadPlayerDetails(trendingPlayer);
			startTrackingPlayer();
		}
		// Intializing the ids if coming from Fav team or Fav player screen
		if (bundle != null && bundle.containsKey("sentimentTrend")
				&& bundle.containsKey("type")) {

			// Any type value other than "T" falls into the player branch.
			if (bundle.getString("type").equals("T")) {
				favTeamSentimentTrend = (sentimentTrend) bundle
						.getSerializable("sentimentTrend");
				menu_header.setText("Favourite Team");
				// A null trend stored under the key skips the chart, so the chart stays empty and
				// no_data stays hidden.
				if (favTeamSentimentTrend != null) {
					loadSentimentTrendDetails(favTeamSentimentTrend);
				}
				startTrackingTeam();
				// Both favourite branches read from the key "teamInfo". The caller must store a
				// TeamInfo there for type "T" and a PlayerInfo otherwise, or the cast fails.
				favTeamInfo = (TeamInfo) bundle.getSerializable("teamInfo");
				if (favTeamInfo != null) {
					name_header.setText(favTeamInfo.getName());
					// favTeamId is read by goToGameSchedule and goToLocation, while the other rows
					// read favTeamInfo directly.
					favTeamId = favTeamInfo.getId();
				}

			} else {
				startTrackingPlayer();
				favPlayerSentimentTrend = (sentimentTrend) bundle
						.getSerializable("sentimentTrend");
				menu_header.setText("Favourite Player");
				if (favPlayerSentimentTrend != null) {
					loadSentimentTrendDetails(favPlayerSentimentTrend);
				}
				// Same key as the team branch, but cast to PlayerInfo here.
				favPlayeInfo = (PlayerInfo) bundle.getSerializable("teamInfo");
				if (favPlayeInfo != null) {
					name_header.setText(favPlayeInfo.getName());
					favPlayeId = favPlayeInfo.getId();
				}
			}

		}
		// Looked up only now, but before populateListView, which needs both this view and
		// mContext.
		tov_listView = (ListView) view.findViewById(R.id.tov_listView);
		populateListView();

		// The fromFavTeam flag is checked first, so if both favourite flags are true the team
		// background wins. The black root colour shows wherever the drawable is absent or does not
		// cover the view.
		if (isFromFavTeamScreen()) {
			loadBackgroundBgTeam();
			root.setBackgroundColor(Color.parseColor("#000000"));
		} else if (isFromFavPlayerScreen()) {
			loadBackgroundBgPlayer();
			root.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			// The trending paths, and arguments carrying neither favourite flag, get the common
			// background.
			ivBackGround.setImageDrawable(getResources().getDrawable(
					R.drawable.commonbg));
		}

		// Made visible on every path, even when no argument block set its text.
		menu_header.setVisibility(View.VISIBLE);
	}

	private void loadBackgroundBgTeam() {
		// The application object must be a SocialSoccerApplication. When the cached drawable is
		// null, ivBackGround is left unchanged.
		SocialSoccerApplication globalVariable = ((SocialSoccerApplication) mContext.getApplicationContext());
		if (globalVariable != null
				&& globalVariable.getmFavTeamDrawable() != null)
			ivBackGround.setImageDrawable(globalVariable.getmFavTeamDrawable());
	}

	private void loadBackgroundBgPlayer() {
		// Same lookup as loadBackgroundBgTeam, but for the cached favourite player drawable.
		SocialSoccerApplication globalVariable = ((SocialSoccerApplication) mContext.getApplicationContext());
		if (globalVariable != null
				&& globalVariable.getmFavPlayerDrawable() != null)
			ivBackGround.setImageDrawable(globalVariable
					.getmFavPlayerDrawable());
	}

	// Load Sentiment Trend details
	private void loadSentimentTrendDetails(sentimentTrend sentimentTrend) {

		ArrayList<TrendSentiment> sentimentalValueList = new ArrayList<TrendSentiment>();

		// Casting the first operand makes the whole sum float. For example, counts of 30, 10 and
		// 10 give a total of 50.0.
		float totalCount = (float) sentimentTrend.getPositiveTweetcount()
				+ sentimentTrend.getNegativeTweetcount()
				+ sentimentTrend.getNeutralTweetcount();

		// A total of zero or less shows no_data, but the slices below are still computed from that
		// total and handed to the chart.
		if (totalCount <= 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
		// Each share is count times 100 divided by the total, so the three add up to about 100
		// apart from float rounding. With 30, 10 and 10 this gives 60, 20 and 20.
		float positivePercentage = sentimentTrend.getPositiveTweetcount()
				* 100.0f / totalCount;
		float negativePercentage = sentimentTrend.getNegativeTweetcount()
				* 100.0f / totalCount;
		float neutralPercentage = sentimentTrend.getNeutralTweetcount()
				* 100.0f / totalCount;
		// Each slice pairs its percentage, the raw count cast to int, and a fixed colour string.
		// All three load methods use the same three colours in the same order.
		sentimentalValueList.add(new TrendSentiment(positivePercentage,
				(int) sentimentTrend.getPositiveTweetcount(), "#2AB201"));
		sentimentalValueList.add(new TrendSentiment(negativePercentage,
				(int) sentimentTrend.getNegativeTweetcount(), "#F80300"));
		sentimentalValueList.add(new TrendSentiment(neutralPercentage,
				(int) sentimentTrend.getNeutralTweetcount(), "#015EF7"));
		piechart.spin();
		piechart.setValues(sentimentalValueList);

	}

	// Load Trending Player details
	private void loadPlayerDetails(TrendingPlayer trendingPlayer) {

		ArrayList<TrendSentiment> sentimentalValueList = new ArrayList<TrendSentiment>();

		// Same arithmetic as loadSentimentTrendDetails, but taken from a TrendingPlayer, with the
		// counts passed to TrendSentiment without a cast.
		float totalCount = (float) trendingPlayer.getPositiveTweetcount()
						+ trendingPlayer.getNegativeTweetcount()
						+ trendingPlayer.getNeutralTweetcount();

		if (totalCount <= 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}

		float positivePercentage = trendingPlayer.getPositiveTweetcount()
				* 100.0f / totalCount;
		float negativePercentage = trendingPlayer.getNegativeTweetcount()
				* 100.0f / totalCount;
		float neutralPercentage = trendingPlayer.getNeutralTweetcount()
				* 100.0f / totalCount;
		sentimentalValueList.add(new TrendSentiment(positivePercentage,
				trendingPlayer.getPositiveTweetcount(), "#2AB201"));
		sentimentalValueList.add(new TrendSentiment(negativePercentage,
				trendingPlayer.getNegativeTweetcount(), "#F80300"));
		sentimentalValueList.add(new TrendSentiment(neutralPercentage,
				trendingPlayer.getNeutralTweetcount(), "#015EF7"));
		piechart.spin();
		piechart.setValues(sentimentalValueList);

	}

	// Load Trending Team details
	private void loadTeamDetails(TrendingTeam trendingTeam) {

		ArrayList<TrendSentiment> sentimentalValueList = new ArrayList<TrendSentiment>();

		// Same arithmetic again for a TrendingTeam. A change to slice order, colours or the
		// no-data rule has to be repeated in all three load methods.
		float totalCount = (float) trendingTeam.getPositiveTweetcount()
				+ trendingTeam.getNegativeTweetcount()
				+ trendingTeam.getNeutralTweetcount();

		if (totalCount <= 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
		float positivePercentage = trendingTeam.getPositiveTweetcount()
				* 100.0f / totalCount;
		float negativePercentage = trendingTeam.getNegativeTweetcount()
				* 100.0f / totalCount;
		float neutralPercentage = trendingTeam.getNeutralTweetcount()
				* 100.0f / totalCount;
		sentimentalValueList.add(new TrendSentiment(positivePercentage,
				trendingTeam.getPositiveTweetcount(), "#2AB201"));
		sentimentalValueList.add(new TrendSentiment(negativePercentage,
				trendingTeam.getNegativeTweetcount(), "#F80300"));
		sentimentalValueList.add(new TrendSentiment(neutralPercentage,
				trendingTeam.getNeutralTweetcount(), "#015EF7"));
		piechart.spin();
		piechart.setValues(sentimentalValueList);

	}

	// Checking Whether Trending Team Screen or Trending Player Screen
	private boolean isFromTrendingTeamScreen() {
		Bundle bundle = getArguments();
		// Returns false when there are no arguments, the key is missing or its value is false. The
		// go-to methods therefore treat a missing fromTeam as the player side.
		return (bundle != null && bundle.containsKey("fromTeam")) ? bundle
				.getBoolean("fromTeam") : false;
	}

	private boolean isFromFavTeamScreen() {
		Bundle bundle = getArguments();
		// Same pattern as isFromTrendingTeamScreen, for the favourite-team flag that picks
		// backgrounds and some navigation branches.
		return (bundle != null && bundle.containsKey("fromFavTeam")) ? bundle
				.getBoolean("fromFavTeam") : false;
	}

	private boolean isFromFavPlayerScreen() {
		Bundle bundle = getArguments();
		// Same pattern again, for the favourite-player flag.
		return (bundle != null && bundle.containsKey("fromFavPlayer")) ? bundle
				.getBoolean("fromFavPlayer") : false;
	}

	// Populating the List View
	private void populateListView() {
		// The order of these labels must match the position checks in onItemClick. Index 0 opens
		// Tweets and index 5 opens Location.
		String[] values = new String[] { "Tweets", "Sentiment Trend",
				"Activity Trend", "Match Schedule & Analysis", "Tag Cloud",
				"Location" };

		// Assigning LayoutAnimationController to show Animated ListView items

		AnimationSet set = new AnimationSet(true);

		// Fades each row from fully transparent to opaque over 100 ms.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// Slides each row up from five times its own height below its place to its final position
		// over 300 ms, running alongside the fade.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				5.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		// The 0.5 delay staggers the rows, so each one starts half an animation length after the
		// row above it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		tov_listView.setLayoutAnimation(controller);
		// Each row is inflated from animatedlist_row, with the label placed in textView1.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.animatedlist_row, R.id.textView1, values);

		// Assign adapter to ListView
		tov_listView.setAdapter(adapter);

		// ListView Item Click Listener
		tov_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 4 are matched explicitly. Every other position, which with six
				// labels can only be 5, opens Location.
				if (position == 0) {
					goToTweetsByON();
				} else if (position == 1) {
					goToSentimentTrend();
				} else if (position == 2) {
					goToActivityTrend();
				} else if (position == 3) {
					goToGameSchedule();
				} else if (position == 4) {
					goToTagCloudFragment();
				} else {
					goToLocation();
				}

			}
		});
	}

	// Moving to Tweets ON screen with team or player id
	private void goToTweetsByON() {
		// The branch order is: trending team if fromTeam is true, trending player if fromTeam is
		// false, then favourite team, then favourite player. Unlike the sentiment and activity
		// rows, the favourite branches here check only that the info object exists. If no branch
		// matches, an empty bundle is sent and TweetsByActivity still starts.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			bundle.putString("type", "T");
			bundle.putSerializable("id", trendingTeam.getTeamId());
			bundle.putSerializable("tweetCount", trendingTeam.getTweetCount());
			bundle.putSerializable("followersCount",
					trendingTeam.getFollowersCount());
			bundle.putSerializable("name", trendingTeam.getTeamName());
		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			bundle.putString("type", "P");
			bundle.putSerializable("id", trendingPlayer.getPlayerId());
			bundle.putSerializable("tweetCount", trendingPlayer.getTweetCount());
			bundle.putSerializable("followersCount",
					trendingPlayer.getFollowersCount());
			bundle.putSerializable("name", trendingPlayer.getPlayerName());
		} else if (favTeamInfo != null) {
			bundle.putString("type", "T");
			bundle.putSerializable("id", favTeamInfo.getId());
			// Favourites send counts of 0, boxed to Integer, plus a from_fav flag that the
			// trending branches never set.
			bundle.putSerializable("tweetCount", 0);
			bundle.putSerializable("followersCount", 0);
			bundle.putSerializable("name", favTeamInfo.getName());
			bundle.putBoolean("from_fav_Team", true);
		} else if (favPlayeInfo != null) {
			bundle.putString("type", "P");
			bundle.putSerializable("id", favPlayeInfo.getId());
			bundle.putSerializable("tweetCount", 0);
			bundle.putSerializable("followersCount", 0);
			bundle.putSerializable("name", favPlayeInfo.getName());
			bundle.putBoolean("from_fav_Player", true);
		}
		Intent intent = new Intent(mContext, TweetsByActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Moving to Game Schedule Screen with team or player id
	private void goToGameSchedule() {
		// Sends id, type and an empty sentimentList. The favourite branches use the copied
		// favTeamId or favPlayeId and require the matching fromFav flag. The screen opens as a
		// fragment through the HomeScreen host rather than as an activity.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingTeam.getTeamId());
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendTeamList);

		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingPlayer.getPlayerId());
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		}else if(isFromFavTeamScreen() && favTeamInfo != null){
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id",favTeamId);
			bundle.putString("type", "T");
			
			bundle.putSerializable("sentimentList", trendPlayerList);
		}else if(isFromFavPlayerScreen() && favPlayeInfo!= null){
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id",favPlayeId);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		}

		((HomeScreen) mContext).navigateToFragment(GameScheduleFragment.class,
				bundle);

	}

	// Moving to Tag Cloud Screen with team or player id
	private void goToTagCloudFragment() {
		// Sends type, id and title. As in goToTweetsByON, the favourite branches test only that
		// the info object exists, and team is tried before player, before the fragment is swapped
		// in through HomeScreen.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			bundle.putString("type", "T");
			bundle.putString("id", trendingTeam.getTeamId());
			bundle.putString("title", trendingTeam.getTeamName());
		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			bundle.putString("type", "P");
			bundle.putString("id", trendingPlayer.getPlayerId());
			bundle.putString("title", trendingPlayer.getPlayerName());
		} else if(favTeamInfo != null){
			bundle.putString("type", "T");
			bundle.putString("id", favTeamInfo.getId());
			bundle.putString("title", favTeamInfo.getName());
			bundle.putBoolean("from_fav_Team", true);
		}else if(favPlayeInfo != null){
			bundle.putString("type", "P");
			bundle.putString("id", favPlayeInfo.getId());
			bundle.putString("title", favPlayeInfo.getName());
			bundle.putBoolean("from_fav_Player", true);
		}
		((HomeScreen) mContext).navigateToFragment(TagCloudFragment.class,
				bundle);

	}

	// Moving to Sentiment Trend Screen with team or player id
	private void goToSentimentTrend() {
		// Builds a one-element list holding a map with id, name, isDefault "1" and imageUrl.
		// Trending items supply their own image URL, while favourites supply their background
		// image URL. Favourite branches require the matching fromFav flag and add a from_fav
		// boolean.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", trendingTeam.getTeamId());
			trendMap.put("name", trendingTeam.getTeamName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", trendingTeam.getTeamImageUrl());
			trendTeamList.add(trendMap);

			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendTeamList);

		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", trendingPlayer.getPlayerId());
			trendMap.put("name", trendingPlayer.getPlayerName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", trendingPlayer.getPlayerImageUrl());
			trendPlayerList.add(trendMap);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		} else if (isFromFavTeamScreen() && favTeamInfo != null) {
			ArrayList<HashMap<String, String>> trendFavTeamList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", favTeamInfo.getId());
			trendMap.put("name", favTeamInfo.getName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", favTeamInfo.getBackgroundImgURL());
			trendFavTeamList.add(trendMap);
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendFavTeamList);
			bundle.putBoolean("from_fav_Team", true);
		} else if (isFromFavPlayerScreen() && favPlayeInfo != null) {
			ArrayList<HashMap<String, String>> trendFavPlayerList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", favPlayeInfo.getId());
			trendMap.put("name", favPlayeInfo.getName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", favPlayeInfo.getBackgroundImgURL());
			trendFavPlayerList.add(trendMap);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendFavPlayerList);
			bundle.putBoolean("from_fav_Player", true);
		}
		// If no branch matched, SentimentActivity still starts, with an empty bundle.
		Intent intent = new Intent(mContext, SentimentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Moving to Activity Trend Screen with team or player id
	private void goToActivityTrend() {
		// Same payload shape and branch rules as goToSentimentTrend, but it starts ActivityTrend.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", trendingTeam.getTeamId());
			trendMap.put("name", trendingTeam.getTeamName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", trendingTeam.getTeamImageUrl());
			trendTeamList.add(trendMap);

			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendTeamList);

		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", trendingPlayer.getPlayerId());
			trendMap.put("name", trendingPlayer.getPlayerName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", trendingPlayer.getPlayerImageUrl());
			trendPlayerList.add(trendMap);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		} else if (isFromFavTeamScreen() && favTeamInfo != null) {
			ArrayList<HashMap<String, String>> trendFavTeamList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", favTeamInfo.getId());
			trendMap.put("name", favTeamInfo.getName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", favTeamInfo.getBackgroundImgURL());
			trendFavTeamList.add(trendMap);
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendFavTeamList);
			bundle.putBoolean("from_fav_Team", true);
		} else if (isFromFavPlayerScreen() && favPlayeInfo != null) {
			ArrayList<HashMap<String, String>> trendFavPlayerList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> trendMap = new HashMap<String, String>();
			trendMap.put("id", favPlayeInfo.getId());
			trendMap.put("name", favPlayeInfo.getName());
			trendMap.put("isDefault", "1");
			trendMap.put("imageUrl", favPlayeInfo.getBackgroundImgURL());
			trendFavPlayerList.add(trendMap);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendFavPlayerList);
			bundle.putBoolean("from_fav_Player", true);
		}
		Intent intent = new Intent(mContext, ActivityTrend.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// Moving to Location Screen with team or player id
	private void goToLocation() {
		// Sends id, type and an empty sentimentList. The favourite branches require fromTeam to be
		// false and the copied id to be set, and the team id is tried before the player id.
		Bundle bundle = new Bundle();
		if (isFromTrendingTeamScreen() && trendingTeam != null) {
			ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingTeam.getTeamId());
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendTeamList);

		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingPlayer.getPlayerId());
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		} else if (isFromTrendingTeamScreen() && trendingTeam != null) {
			ArrayList<HashMap<String, String>> trendTeamList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingTeam.getTeamId());
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendTeamList);

		} else if (!isFromTrendingTeamScreen() && trendingPlayer != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", trendingPlayer.getPlayerId());
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		} else if (!isFromTrendingTeamScreen() && favTeamId != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", favTeamId);
			bundle.putString("type", "T");
			bundle.putSerializable("sentimentList", trendPlayerList);
		} else if (!isFromTrendingTeamScreen() && favPlayeId != null) {
			ArrayList<HashMap<String, String>> trendPlayerList = new ArrayList<HashMap<String, String>>();
			bundle.putString("id", favPlayeId);
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendPlayerList);
		}
		Intent locationIntent = new Intent(mContext, LocationActivity.class);
		locationIntent.putExtras(bundle);
		startActivity(locationIntent);
	}

	@Override
	public void onDestroyView() {
		// Records the end time before the view is torn down. It runs even when no start was saved,
		// as for arguments with none of the expected keys.
		stopTracking();
		super.onDestroyView();
	}

	private void startTrackingTeam() {
		// Uses wall-clock milliseconds, so the start here and the end in stopTracking share one
		// time base.
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext,
				"ToneofVoiceTeam", System.currentTimeMillis());
	}

	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext,
				"ToneofVoicePlayer", System.currentTimeMillis());
	}

	private void stopTracking() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext,
				System.currentTimeMillis());

	}
}
