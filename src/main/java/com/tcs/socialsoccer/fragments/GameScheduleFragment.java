/*
 * Shows the match schedule for a team, for a player or for all matches, and opens
 * MatchAnalysisScreen for a tapped match. onCreate reads "type" ("T" or "P") and "id" from the
 * arguments into teamId, and falls back to "0" when either is missing or the type is unknown.
 * onViewCreated then either hooks onto a running background schedule service or asks RequestHelper
 * for the team/all schedule or the player schedule. Cached replies, network replies and service
 * data (onDataLoaded) all go through parseResult. It stores matchScheduleList, sets an alternating
 * left or right side for each date, rebuilds the adapter and scrolls to the first running or
 * upcoming match. onFail falls back to a direct request, routed the same way as in onViewCreated.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.MatchAnalysisScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.GameScheduleAdapter;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameScheduleFragment extends BaseFragment implements
		ServiceListner {

	private ListView listview;
	private Context mContext;
	private GameScheduleAdapter gameadapter;
	/**
	 * The id sent with either schedule request; "0" when the arguments give no usable type and id.
	 */
	private String teamId;
	private RequestHelper requesHelper;
	private String teamIdOrPlayerId;
	private String teamOrPlayer;
	private ArrayList<MatchSchedule> matchScheduleList;
	private SocialSoccerHttpRequestService soccerService;
	private TextView emptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gameschedule,
				null);
	}

	public static Fragment newInstance() {
		return new GameScheduleFragment();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle getBundle = getArguments();
		if (getBundle != null) {
			if (getBundle.containsKey("type"))
				teamOrPlayer = getBundle.getString("type");
			if (getBundle.containsKey("id"))
				teamIdOrPlayerId = getBundle.getString("id");
		}
		// "T" and "P" both copy the id unchanged; only the request chosen later differs.
		if ((teamIdOrPlayerId != null) && ("T".equals(teamOrPlayer)))
			teamId = teamIdOrPlayerId;
		else if ((teamIdOrPlayerId != null) && ("P".equals(teamOrPlayer)))
			teamId = teamIdOrPlayerId;
		else
			teamId = "0";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		showHeader();
		showBackNavigationButton();
		listview = (ListView) view.findViewById(R.id.listView1);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		setHeaderTittle("Match Schedule & Analysis");
		requesHelper = new RequestHelper(getActivity());
		// teamId == "0" compares references, so it holds when onCreate assigned the literal "0".
		// An argument id that merely equals "0" reaches the team/all call only through type "T".
		if ((soccerService != null && Utils
				.isSoccerServiceRunning(mContext))
				&& (soccerService.isGameScheduleServiceRunning()))
			soccerService.setListner(this,"/trend/getMatchSchedule");
		else if (("T".equals(teamOrPlayer)) || (teamId == "0"))
			teamOrAllmatchSchedule();

		// Only type "P" takes the player request; type "T" and the "0" fallback were already
		// handled above.
		if ((soccerService != null && Utils
				.isSoccerServiceRunning(mContext))
				&& (soccerService.isGameScheduleServiceRunning()))
			soccerService.setListner(this,
					"/trend/getMatchSchedulePlayer");
		else if ("P".equals(teamOrPlayer))
			playerMatchSchedule();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes matchScheduleList, the same list the adapter was built
				// from, so item and row line up.
				String matchId = matchScheduleList.get(position).getMatchId();
				String matchStatus = matchScheduleList.get(position)
						.getMatchStatus();
				String score1 = matchScheduleList.get(position).getScore1();
				String score2 = matchScheduleList.get(position).getScore2();
				String hasPenalty = matchScheduleList.get(position)
						.getPenaltyStatus();
				String penalty1 = matchScheduleList.get(position)
						.getPenalty1();
				String penalty2 = matchScheduleList.get(position)
						.getPenalty2();
				String penaltyDesc = matchScheduleList.get(position)
						.getPenaltyDescp();
				String teamId1 = matchScheduleList.get(position).getTeamId1();
				String teamId2 = matchScheduleList.get(position).getTeamId2();
				String teamName1 = matchScheduleList.get(position)
						.getTeamName1();
				String teamName2 = matchScheduleList.get(position)
						.getTeamName2();
				String matchTime = matchScheduleList.get(position)
						.getMatchTime();
				String matchCategoryName = matchScheduleList.get(position)
						.getMatchCategoryName();

				Intent mainIntent = new Intent(getActivity(),
						MatchAnalysisScreen.class);
				mainIntent.putExtra("matchId", matchId);

				// A "PRE" match has not started, so both scores are passed on as "-" whatever the
				// list holds.
				if (matchStatus.equalsIgnoreCase("PRE")) {
					score1 = "-";
					score2 = "-";
				}
				mainIntent.putExtra("score1", score1);
				mainIntent.putExtra("score2", score2);
				mainIntent.putExtra("penalty1", penalty1);
				mainIntent.putExtra("penalty2", penalty2);
				mainIntent.putExtra("penaltyDescp", penaltyDesc);
				mainIntent.putExtra("hasPenalty", hasPenalty);
				mainIntent.putExtra("teamId1", teamId1);
				mainIntent.putExtra("teamId2", teamId2);
				mainIntent.putExtra("matchTime", matchTime);
				mainIntent.putExtra("matchId", matchId);
				mainIntent.putExtra("teamName1", teamName1);
				mainIntent.putExtra("teamName2", teamName2);
				mainIntent.putExtra("matchCategoryName", matchCategoryName);

				startActivity(mainIntent);

			}

		});

	}

	// for single Player
	private void playerMatchSchedule() {
		// Each reply shows loading at the start; a failure shows an error toast and the empty
		// view.
		requesHelper.getMatchSchedulePlayer(teamId, new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(mContext,
						error.toString());
				emptyView.setVisibility(View.VISIBLE);
				listview.setEmptyView(emptyView);
				hideLoading();
			}

			@Override
			public void onHttpResponse(Object response) {
				parseResult(response.toString());
				hideLoading();
			}

			@Override
			public void onCacheResponse(Object response) {
				// The cached schedule shows only until a list is held; the network reply replaces it.
				if (matchScheduleList == null)
					parseResult(response.toString());
				hideLoading();
			}
		});
	}

	// for team and all matches
	private void teamOrAllmatchSchedule() {
		// Unlike the player request, both the cached and the network reply are parsed here, so the
		// later one replaces the list shown.
		requesHelper.getMatchScehdule(teamId, new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(mContext,
						error.toString());
				emptyView.setVisibility(View.VISIBLE);
				listview.setEmptyView(emptyView);
				hideLoading();
			}

			@Override
			public void onHttpResponse(Object response) {
				hideLoading();
				parseResult(response.toString());
			}

			@Override
			public void onCacheResponse(Object response) {
				hideLoading();
				parseResult(response.toString());

			}
		});
	}

	/**
	 * The list is replaced only when status is "SUCCESS" and a "matchSchedule" key is present;
	 * otherwise the previous list and adapter stay. Any exception, including malformed JSON, ends
	 * the method silently.
	 */
	protected void parseResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getString("status").equals(
					"SUCCESS")) {
				if (jsonObject.has("matchSchedule"))
					matchScheduleList = requesHelper
							.parseMatchSchedule(jsonObject
									.getString("matchSchedule"));
			}
			if (matchScheduleList != null) {
				// Sides are set before the adapter is built, so the adapter reads the final isLeft
				// values.
				setPositionOnScreen();
				gameadapter = new GameScheduleAdapter(getActivity(),
						matchScheduleList);
			}
			// The ListView shows this view only while the adapter has no rows and hides it
			// otherwise.
			emptyView.setVisibility(View.VISIBLE);
			listview.setEmptyView(emptyView);
			listview.setAdapter(gameadapter);
			try {
				// A failed jump to the current match is ignored, and the list stays at the top.
				listview.setSelection(getCurrentDateIndex());
			} catch (Exception e) {
			}

			gameadapter.notifyDataSetChanged();
			hideLoading();

		} catch (Exception e) {

		}

	}

	// index of the first running or upcoming match, 0 if none
	private int getCurrentDateIndex() {
		// Example: statuses POST, POST, DUR, PRE give 2; a list with no DUR or PRE entry, or with
		// empty statuses only, gives 0.
		int index = 0;
		if (matchScheduleList != null && matchScheduleList.size() > 0) {
			for (int i = 0; i < matchScheduleList.size(); i++) {

				MatchSchedule ms = matchScheduleList.get(i);
				String matchStatus = ms.getMatchStatus();

				if (!TextUtils.isEmpty(matchStatus))
					if (matchStatus.equalsIgnoreCase("DUR")
							|| matchStatus.equalsIgnoreCase("PRE")) {
						index = i;
						break;
					}
			}

		}
		return index;
	}

	// matches on the same date share a side; the side alternates with each new date
	private void setPositionOnScreen() {

		int size = matchScheduleList.size();
		if (size == 0) {
			return;
		}
		// Dates are compared as formatted strings, so matches at different times on the same day
		// count as one group.
		String date = GameScheduleAdapter.convertStringtoDate(matchScheduleList
				.get(0).getMatchTime());
		// An empty list has no sides to set. Example: dates D1, D1, D2, D3, D3 give left, left,
		// right, left, left.
		matchScheduleList.get(0).setLeft(true);
		for (int i = 1; i < size; i++) {
			MatchSchedule match = matchScheduleList.get(i);
			if (date.equals(GameScheduleAdapter.convertStringtoDate(match
					.getMatchTime())))
				match.setLeft(matchScheduleList.get(i - 1).isLeft());
			else {
				date = GameScheduleAdapter.convertStringtoDate(match
						.getMatchTime());
				match.setLeft(!matchScheduleList.get(i - 1).isLeft());

			}

		}

	}

	@Override
	public void onDataLoaded(String result) {
		// Data delivered by the background service is parsed exactly like a network reply.
		hideLoading();
		parseResult(result.toString());
		
	}

	@Override
	public void onFail(String result) {
		hideLoading();
		// If the service fails, the schedule is requested directly, with the same "T", "0" and "P"
		// routing as onViewCreated.
		if (("T".equals(teamOrPlayer)) || (teamId == "0"))
			teamOrAllmatchSchedule();
		else if ("P".equals(teamOrPlayer))
			playerMatchSchedule();

	}

}
