/*
 * Lets the user pick players to compare with a default player and hands the choice to the
 * sentiment or digital-activity comparison screen. Arguments arrive as "type" and a "list" of maps
 * keyed id, name, imageUrl and isDefault. onCreateView rebuilds trending players from the
 * RequestHelper cache and marks the passed ones selected. It lifts the default player out into a
 * fixed header row and lists the rest through CompareTopTrendAdapterPlayer, whose checked and
 * unChecked callbacks toggle the done button. Done rebuilds the same map format, default first,
 * and replaces any earlier comparison screen in the host's stack.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.ActivityTrend;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SentimentActivity;
import com.tcs.socialsoccer.adapter.CompareTopTrendAdapterPlayer;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.interfaces.EditTrendListnerInterface;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CompareTrendingPlayerFragment extends Fragment implements
EditTrendListnerInterface {
	ListView listView;
	CompareTopTrendAdapterPlayer customGridAdapter;
	private Context mContext;
	private TextView heading;
	private ArrayList<HashMap<String, String>> mTrendingPlayerNameList;
	private String screenType;
	private LinearLayout parent;
	private TrendingPlayer selTrendingPlayer;
	private TextView done;
	List<TrendingPlayer> trendingPlayerList;
	RequestHelper requestHelper;
	private String trendingPlayersJson;
	/**
	 * Index of the default player in the cached list, or -1 when it is not found there.
	 */
	private int defaultPosition = -1;
	/**
	 * Number of passed players found in the cache, plus one when the fallback default is built
	 * from the first passed map.
	 */
	private int checkedCount=0;

	public static Fragment newInstance() {
		return new CompareTrendingPlayerFragment();
	}

	/**
	 * Runs before onCreate, so mContext is ready for the tracking call there.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing argument bundle throws here and is swallowed, leaving screenType and
		// mTrendingPlayerNameList null.
		try {
			Bundle bundle = getArguments();
			if (bundle.containsKey("type")) {
				screenType = bundle.getString("type");
			}
			if (bundle.containsKey("list")) {
				mTrendingPlayerNameList = (ArrayList<HashMap<String, String>>) bundle
						.getSerializable("list");
			}
		} catch (Exception ex) {

		}
		startTrackingPlayer();
		requestHelper = new RequestHelper(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.compare,
				container, false);

		heading = (TextView) root.findViewById(R.id.menu_header);

		heading.setText(R.string.compare_with);

		// Must run before createSelectedPlayer and the adapter, because it sets selTrendingPlayer,
		// trendingPlayerList, defaultPosition and checkedCount. requestHelper already exists from
		// onCreate.
		preparePlayerList();

		parent = (LinearLayout) root.findViewById(R.id.selPlayerOrTeam);
		listView = (ListView) root.findViewById(R.id.listView1);
		listView.setVerticalScrollBarEnabled(false);
		done = (TextView) root.findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two checks are independent; any other type makes done do nothing.
				if (screenType.equals("SENTIMENT_COMPARE")) {
					goToSentimentTrend();
				}

				if (screenType.equals("DIGITAL_COMPARE")) {
					goToActivityTrend();
				}

			}

		});

		createSelectedPlayer();

		// The adapter gets the default's index, the starting count and this fragment as the
		// listener for checked and unChecked.
		customGridAdapter = new CompareTopTrendAdapterPlayer(getActivity(),
				R.layout.top_trending_compare_list_row, trendingPlayerList,
				defaultPosition, checkedCount,this);

		listView.setAdapter(customGridAdapter);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The count includes the default player, so done starts visible only when at least one
		// other player was passed in and found, e.g. default plus one gives 2.
		if (checkedCount > 1) {
			done.setVisibility(View.VISIBLE);
		} else {
			done.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the default player's row from the same row layout but outside the ListView, with the
	 * image URL derived from the player id and a tick drawable on its checkbox.
	 */
	private void createSelectedPlayer() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View selectedPlayer = inflater.inflate(
				R.layout.top_trending_compare_list_row, null);

		TextView playerName = (TextView) selectedPlayer
				.findViewById(R.id.item_name);
		ImageView playerImage = (ImageView) selectedPlayer
				.findViewById(R.id.item_image);
		CheckBox chkBox = (CheckBox) selectedPlayer.findViewById(R.id.checked);
		playerName.setText(selTrendingPlayer.getPlayerName());
		ImageUtils.loadImage(mContext,
				Utils.getImageUrl(selTrendingPlayer.getPlayerId()), playerImage);
		chkBox.setButtonDrawable(R.drawable.tick);
		parent.addView(selectedPlayer);
	}

	private void preparePlayerList() {
		trendingPlayersJson = requestHelper
				.readTrendingPlayersFromCache(mContext);
		// An empty or missing cache, or a failed parse, leaves trendingPlayerList null, and the
		// scan and removal are skipped.
		if (trendingPlayersJson != null && trendingPlayersJson.length() > 0) {

			trendingPlayerList = parseResponse(trendingPlayersJson);
		}
		if (trendingPlayerList != null && !trendingPlayerList.isEmpty()) {
			// index is the position of the player being scanned, so defaultPosition gets the
			// default player's position.
			int index = 0;
			// Every player is scanned, so passed players after the default one are selected too.
			for (TrendingPlayer mTrendPlayer : trendingPlayerList) {
				// A passed id listed twice is counted twice in checkedCount.
				for (HashMap<String, String> trendMap : mTrendingPlayerNameList) {
					String id = trendMap.get("id");
					String isDefault = trendMap.get("isDefault");
					if (mTrendPlayer.getPlayerId().equals(id)) {
						mTrendPlayer.setSelected(true);
						checkedCount++;
						// Integer.parseInt throws NumberFormatException when isDefault is missing
						// or not numeric.
						if (Integer.parseInt(isDefault) == 1) {
							selTrendingPlayer = mTrendPlayer;
							mTrendPlayer.setDefault(true);
							defaultPosition = index;
						}

					}
				}
				index++;
			}
			// Removal waits until the loop ends, since removing inside the for-each would throw
			// ConcurrentModificationException. Example: cache [A, B, C] with B passed as default
			// and C as plain gives defaultPosition 1 and checkedCount 2, leaving [A, C] with C
			// selected.
			if (defaultPosition >= 0) {
				trendingPlayerList.remove(defaultPosition);

			}
		}

		// When the default is not in the cache, the first passed map becomes the header player
		// whatever its isDefault value; an empty passed list throws IndexOutOfBoundsException.
		if (defaultPosition < 0) {
			HashMap<String, String> trendMap = mTrendingPlayerNameList.get(0);
			selTrendingPlayer = new TrendingPlayer();
			selTrendingPlayer.setPlayerId(trendMap.get("id"));
			selTrendingPlayer.setPlayerImageUrl(trendMap.get("imageUrl"));
			selTrendingPlayer.setPlayerName(trendMap.get("name"));
			checkedCount++;
		}

	}
	/**
	 * Returns a list only for a non-empty status equal to "SUCCESS" ignoring case plus a
	 * playerList entry. Otherwise, or on any exception such as a missing status, it returns null.
	 */
	private List<TrendingPlayer> parseResponse(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response.toString());

			String status = json.getString("status");
			if (!(TextUtils.isEmpty(status))
					&& status.equalsIgnoreCase("SUCCESS")
					&& json.has("playerList") && json.get("playerList") != null) {
				return requestHelper.getTrendingPlayerList(json
						.optString("playerList"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends nothing when no non-default players remain. The default goes first with isDefault "1",
	 * then each selected cached player with "0"; any earlier SentimentTrendCompareFragment is
	 * removed before navigating.
	 */
	private void goToSentimentTrend() {
		if (trendingPlayerList.size() > 0) {
			HashMap<String, String> trendMap = null;
			ArrayList<HashMap<String, String>> trendListPlayer = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> selTrendMap = new HashMap<String, String>();
			selTrendMap.put("id", selTrendingPlayer.getPlayerId());
			selTrendMap.put("name", selTrendingPlayer.getPlayerName());
			selTrendMap.put("imageUrl", selTrendingPlayer.getPlayerImageUrl());
			selTrendMap.put("isDefault", "1");
			trendListPlayer.add(selTrendMap);
			for (TrendingPlayer trendPlayer : trendingPlayerList) {
				if (trendPlayer.isSelected()) {
					trendMap = new HashMap<String, String>();
					trendMap.put("id", trendPlayer.getPlayerId());
					trendMap.put("name", trendPlayer.getPlayerName());
					trendMap.put("isDefault", "0");
					trendMap.put("imageUrl", trendPlayer.getPlayerImageUrl());
					trendListPlayer.add(trendMap);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("type", "P");
			bundle.putSerializable("sentimentList", trendListPlayer);
			SentimentActivity homeScreen = (SentimentActivity) getActivity();
			homeScreen
					.removeFromStack(SentimentTrendCompareFragment.class
							.toString());
			homeScreen.navigateToFragmentAfterClearStack(
					SentimentTrendCompareFragment.class, false, bundle);
		}
	}

	/**
	 * Same list building as goToSentimentTrend, but under "activityList" and through an
	 * ActivityTrend host reached via mContext.
	 */
	private void goToActivityTrend() {
		if (trendingPlayerList.size() > 0) {
			HashMap<String, String> trendMap = null;
			ArrayList<HashMap<String, String>> trendListPlayer = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> selTrendMap = new HashMap<String, String>();
			selTrendMap.put("id", selTrendingPlayer.getPlayerId());
			selTrendMap.put("name", selTrendingPlayer.getPlayerName());
			selTrendMap.put("imageUrl", selTrendingPlayer.getPlayerImageUrl());
			selTrendMap.put("isDefault", "1");
			trendListPlayer.add(selTrendMap);
			for (TrendingPlayer trendPlayer : trendingPlayerList) {
				if (trendPlayer.isSelected()) {
					trendMap = new HashMap<String, String>();
					trendMap.put("id", trendPlayer.getPlayerId());
					trendMap.put("name", trendPlayer.getPlayerName());
					trendMap.put("isDefault", "0");
					trendMap.put("imageUrl", trendPlayer.getPlayerImageUrl());
					trendListPlayer.add(trendMap);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("type", "P");

			bundle.putSerializable("activityList", trendListPlayer);
			ActivityTrend homeScreen = (ActivityTrend) mContext;
			homeScreen.removeFromStack(DigitalActivityCompareFragment.class
					.toString());
			homeScreen.navigateToFragmentAfterClearStack(
					DigitalActivityCompareFragment.class, false, bundle);
		}
	}

	/**
	 * Visibility here depends only on which callback the adapter sends, not on a count kept in
	 * this class.
	 */
	@Override
	public void checked() {
		done.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void unChecked() {
		done.setVisibility(View.GONE);
		
	}

	@Override
	public void onDestroyView() {
		// Ends the record before the view is torn down, mirroring startTrackingPlayer in onCreate.
		stopTracking();
		super.onDestroyView();
	}

	/**
	 * This class extends Fragment rather than BaseFragment, so it records its own visit under the
	 * fixed name "ComparePlayer".
	 */
	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(
				mContext, "ComparePlayer", System.currentTimeMillis());
	}

	private void stopTracking() {
		ScreenActivityHelper.INSTANCE
		.saveScreenActivityEnd(mContext, System.currentTimeMillis());
	}

}
