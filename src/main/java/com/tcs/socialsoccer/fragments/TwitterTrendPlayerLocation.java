/*
 * Shows the players most talked about in one location as up to six animated bubbles, with a
 * control that opens a longer list. The location name and id come from the fragment arguments. The
 * id drives a popularity request through RequestHelper. Its cached or network reply is parsed into
 * the shared players list and drawn into the bubble views found through idArray. A tapped bubble
 * maps its tag back to a list position, so the click handler depends on the same list the bubbles
 * were drawn from.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Bubble;
import com.tcs.socialsoccer.bean.PlayerLocation;
import com.tcs.socialsoccer.bean.PlayerPopularityDetails;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.DrawCirclesView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TwitterTrendPlayerLocation extends BaseFragment {
	private Context mContext;
	private RelativeLayout bubbleLayout;
	/**
	 * Shared by the parser, the bubble click handler and the view-more button. It is replaced as a
	 * whole when a successful reply is parsed.
	 */
	private List<PlayerLocation> players = new ArrayList<PlayerLocation>();
	private TextView emptyTextView;
	private RequestHelper requestHelper;
	private String locName, locId;
	private Bundle bundle;
	private ImageView viewMore;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.twitter_trend, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bubbleLayout = (RelativeLayout) view.findViewById(R.id.buble_layout);
		hideBackNavigationButton();

		// Resetting the list here means a recreated view starts empty, so the next network reply
		// is parsed rather than only redrawn.
		players = new ArrayList<PlayerLocation>();
		emptyTextView = (TextView) view.findViewById(R.id.errorText);
		emptyTextView.setText("No data available");
		bundle = getArguments();
		// Without arguments, locName and locId keep their current values, which are null on a new
		// instance. The header is then left unset and the request is still sent with that id.
		if (bundle != null) {
			locName = getArguments().getString("locName");
			locId = getArguments().getString("locId");
			// For example, locName "Spain" gives the header "Popular In Spain".
			setHeaderTittle("Popular" + " " + "In" + " " + locName);
		}
		getTrendingPlayersByLocation();
		viewMore = (ImageView) view.findViewById(R.id.view_more);
		viewMore.setImageResource(R.drawable.downarrow);
		viewMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeScreen home = (HomeScreen) mContext;
				Integer animOrder[] = { R.anim.slide_in_up,
						R.anim.slide_out_up
						};
				Bundle bundle = new Bundle();
				// The next screen gets the whole current list, not just the six drawn bubbles,
				// together with the location name and id.
				bundle.putSerializable("datas", (Serializable)players);
				bundle.putString("locName", locName);
				bundle.putString("locId", locId);
				home.navigateWithAnimationLocation(TrendViewMorePlayerLoc.class,
						true, bundle, animOrder);
				
			}
		});

	}

	/**
	 * Fills the slots the same way as setValuesToView, but without invalidate or animation. It
	 * runs when a network reply arrives after the list is already filled. Any exception, such as a
	 * missing view for an id, is printed and leaves the remaining slots unchanged.
	 */
	private void invalidateBubblesWithoutAnim() {
		if (players != null) {
			try {
				if (!(players.size() == 0)) {
					// With four players, slots 0 to 3 get player data, and slots 4 and 5 get an
					// empty Bubble and are made invisible.
					for (int i = 0; i < 6; i++) {
						DrawCirclesView bubbleView = (DrawCirclesView) bubbleLayout
								.findViewById(idArray[i]);
						Bubble bubble = new Bubble();
						if (players.size() > i) {
							PlayerLocation playLoc = players.get(i);
							bubble.setPercentage(playLoc.getTweetPercentage());
							bubble.setName(playLoc.getPlayerName());
							bubble.setImageUrl(playLoc.getPlayerId());

							bubbleView.setTrendData(bubble);
							bubbleView.setOnClickListener(clickListener);
							bubbleView.showFooterName(true);
							
						} else {
							bubbleView.setTrendData(bubble);
							bubbleView.setVisibility(View.INVISIBLE);
							
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Bubble tags are 1-based positions in the list
			int postion = Integer.parseInt(v.getTag().toString()) - 1;
			// A tag of "3" selects index 2, the third player. The tag must parse as an integer
			// that falls inside the list, or parseInt or get throws.
			String playerName = players.get(postion).getPlayerName();
			String playerId = players.get(postion).getPlayerId();
			String percentage = players.get(postion).getTweetPercentage();
			// The player screen receives the name, id and tweet percentage as strings.
			Bundle bun = new Bundle();
			bun.putString("playerName", playerName);
			bun.putString("playerId", playerId);
			bun.putString("percentage", percentage);
			HomeScreen homeScreen = (HomeScreen) getActivity();
			homeScreen.navigateToFragment(PlayerLocationFragment.class, bun);
			
		}

	};

	/**
	 * An empty list shows the message and hides view-more, but leaves the bubbles untouched. When
	 * the list has more than six players, only the first six are drawn.
	 */
	private void setValuesToView(List<PlayerLocation> players) {
		if (players.size() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
			viewMore.setVisibility(View.GONE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
		try {
			if (!(players.size() == 0)) {
				for (int i = 0; i < 6; i++) {
					DrawCirclesView bubbleView = (DrawCirclesView) bubbleLayout
							.findViewById(idArray[i]);
					Bubble bubble = new Bubble();
					if (players.size() > i) {
						PlayerLocation playLoc = players.get(i);
						bubble.setPercentage(playLoc.getTweetPercentage());
						bubble.setName(playLoc.getPlayerName());
						bubble.setImageUrl(playLoc.getPlayerId());

						bubbleView.setTrendData(bubble);
						bubbleView.setOnClickListener(clickListener);
						bubbleView.showFooterName(true);
						// Requests a redraw with the new data before startAnimation runs on the
						// bubble.
						bubbleView.invalidate();
						startAnimation(bubbleView);
					} else {
						bubbleView.setTrendData(bubble);
						bubbleView.setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getTrendingPlayersByLocation() {
		requestHelper = new RequestHelper(mContext);
		// Each outcome calls hideLoading to balance the showLoading in onRequestStart. A failure
		// shows error.toString() in a toast.
		requestHelper.getPlayerTeamPopularity(new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				hideLoading();
				ToastUtils.showCustomErrorToast(mContext,
						error.toString());
				
			}

			@Override
			public void onHttpResponse(Object response) {
				hideLoading();
				// The network reply is parsed only while the list is empty. If a cache reply has
				// already filled the list, the network body is ignored and the existing bubbles
				// are redrawn without animation.
				if (players.size() == 0) {
					parseResponseForLoc(response.toString());
				} else {
					invalidateBubblesWithoutAnim();
				}
			}

			@Override
			public void onCacheResponse(Object response) {
				hideLoading();
				// A cache reply is parsed every time, so it replaces whatever list is held.
				parseResponseForLoc(response.toString());
				
			}

		}, locId);
	}

	/**
	 * The list is replaced only when the status is "SUCCESS" in any letter case and a "locations"
	 * key is present. In that case the full response string goes to parsePlayerPopularDetails. On
	 * any other status the old list is drawn again. A null response draws nothing, and a parse
	 * error is printed without touching the view.
	 */
	private void parseResponseForLoc(String response) {
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response.toString());
				String status = json.getString("status");
				if (!TextUtils.isEmpty(status)
						&& status.equalsIgnoreCase("SUCCESS")) {
					if (json.has("locations") && json.get("locations") != null) {
						PlayerPopularityDetails playPopDetails = requestHelper
								.parsePlayerPopularDetails(response);
						players = playPopDetails.getPlayerLocs();
					}
				}
				setValuesToView(players);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs a live view: getView() must be non-null, and every bubble tag must parse as an
	 * integer.
	 */
	public void hideBubbles() {
		for (int i = 0; i < 6; i++) {
			DrawCirclesView bubbleView = (DrawCirclesView) bubbleLayout
					.findViewById(idArray[i]);
			bubbleView.setVisibility(View.INVISIBLE);
			// Each bubble may have a companion view whose id is its tag plus 100
			if (getView()
					.findViewById(Integer.parseInt(bubbleView.getTag().toString()) + 100) != null) {
				getView()
						.findViewById(
								Integer.parseInt(bubbleView.getTag().toString()) + 100)
						.setVisibility(View.INVISIBLE);
			}
		}
	}
}
