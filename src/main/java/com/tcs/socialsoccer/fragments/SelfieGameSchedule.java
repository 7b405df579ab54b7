/*
 * Shows the match schedule as a list from which the user picks a match for a selfie background. On
 * view creation it either registers with a running background service, which later calls
 * onDataLoaded or onFail, or requests the schedule directly through RequestHelper. Both paths end
 * in parseResult, which fills matchScheduleList, sets each item's left or right side by date,
 * binds the adapter and scrolls to today's first match from cached home data. Tapping a row copies
 * that match's fields into a Bundle and tells SelfieActivity to open SelfieFragment.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SelfieActivity;
import com.tcs.socialsoccer.adapter.GameScheduleAdapter;
import com.tcs.socialsoccer.adapter.SelfieGameScheduleAdapter;
import com.tcs.socialsoccer.bean.HomePageDetails;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.bean.MatchesToday;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelfieGameSchedule extends Fragment implements ServiceListner{

	private Context mContext;
	private TextView menu_header;
	private String teamId, teamIdOrPlayerId, teamOrPlayer;
	private RequestHelper requesHelper;
	private ListView listview;
	private TextView emptyView;
	private SocialSoccerHttpRequestService soccerService;
	private SelfieGameScheduleAdapter gameadapter;
	private ArrayList<MatchSchedule> matchScheduleList;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the Context and later cast to SelfieActivity for loading and
		// navigation calls, so this fragment must be hosted by a SelfieActivity.
		mContext = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.selfie_gameschedule, null);
	}
	
	public static Fragment newInstance(){
		return new SelfieGameSchedule();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listview = (ListView) view.findViewById(R.id.listView1);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		((TextView) view.findViewById(R.id.menu_header)).setText("Choose Selfie Background");

		
		requesHelper =  new RequestHelper(mContext);
		// When the service is already fetching the schedule, this fragment becomes its listener so
		// the result arrives through onDataLoaded or onFail; otherwise it starts its own request.
		if(soccerService!= null && Utils.isSoccerServiceRunning(mContext) && 
				soccerService.isGameScheduleServiceRunning()){
			soccerService.setListner(this, "/trend/getMatchSchedule");
		}else{
			teamOrAllmatchSchedule();
		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				// Positions match matchScheduleList directly because the adapter is built from
				// that same list in parseResult.
				String matchId = matchScheduleList.get(pos).getMatchId();
				String matchStatus = matchScheduleList.get(pos).getMatchStatus();
				String score1 = matchScheduleList.get(pos).getScore1();
				String score2 = matchScheduleList.get(pos).getScore2();
				String teamId1 = matchScheduleList.get(pos).getTeamId1();
				String teamId2 = matchScheduleList.get(pos).getTeamId2();
				String teamName1 = matchScheduleList.get(pos).getTeamName1();
				String teamName2 = matchScheduleList.get(pos).getTeamName2();
				String matchTime = matchScheduleList.get(pos).getMatchTime();
				String matchCategoryName =  matchScheduleList.get(pos).getMatchCategoryName();
				String hasPenalty =  matchScheduleList.get(pos).getPenaltyStatus();
				
				String penalty1 = matchScheduleList.get(pos).getPenalty1();
				String penalty2 = matchScheduleList.get(pos).getPenalty2();
				String penaltyDesc = matchScheduleList.get(pos).getPenaltyDescp();
				
				
				// A pre-match game has no score yet, so both scores are sent as "-"; the status is
				// compared ignoring case.
				if(matchStatus.equalsIgnoreCase("PRE")){
					score1 = "-";
					score2 = "-";
				}
				
				// These keys carry the tapped match to SelfieFragment through
				// navigateToRootFragment.
				Bundle bundle = new Bundle();
				bundle.putString("score1", score1);
				bundle.putString("score2", score2);
				bundle.putString("teamId1", teamId1);
				bundle.putString("teamId2", teamId2);
				bundle.putString("matchTime", matchTime);
				bundle.putString("matchId", matchId);
				bundle.putString("teamName1", teamName1);
				bundle.putString("teamName2", teamName2);
				bundle.putString("matchCategoryName", matchCategoryName);
				
				bundle.putString("penalty1", penalty1);
				bundle.putString("penalty2", penalty2);
				bundle.putString("penaltyDesc", penaltyDesc);
				bundle.putString("hasPenalty", hasPenalty);
				
				((SelfieActivity) mContext).navigateToRootFragment(SelfieFragment.class, bundle);
			}
			
		});
	}
	
	protected void showLoading(){
		((SelfieActivity) mContext).showLoading();
	}
	
	protected void hideLoading(){
		((SelfieActivity) mContext).hideLoading();
	}
	
	private void teamOrAllmatchSchedule(){
		// A fresh network response and a cached response are handled the same way: the spinner is
		// hidden and the text goes to parseResult.
		requesHelper.getMatchScehdule("0",  new HttpResponseListner() {
			
			@Override
			public void onRequestStart() {
				showLoading();
			}
			
			@Override
			public void onRequestFail(Object error) {
				ToastUtils.showCustomErrorToast(mContext, error.toString());
				// On failure the list is left without data and the empty view is shown in its
				// place.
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
	 * Method which parses the result
	 */
	protected void parseResult(String response) {
		try {

			JSONObject jsonObject = new JSONObject(response.toString());
			// The list is replaced only when status is exactly "SUCCESS" and a matchSchedule entry
			// exists; otherwise matchScheduleList keeps whatever it held before.
			if (jsonObject.getString("status").equals("SUCCESS")) {
				if (jsonObject.has("matchSchedule")) {

					matchScheduleList = requesHelper.parseMatchSchedule(jsonObject.getString("matchSchedule"));
				}
			}
			
			if (matchScheduleList != null) {
				// Side flags are set before the adapter is built so each row already knows its
				// side when drawn.
				setPositionOnScreen();
				gameadapter = new SelfieGameScheduleAdapter(mContext, matchScheduleList);
			}


			// The empty view is attached every time; the ListView shows it only while the adapter
			// has no rows.
			emptyView.setVisibility(View.VISIBLE);
			listview.setEmptyView(emptyView);
			listview.setAdapter(gameadapter);
			
			// The scroll sits in its own try so a failure reading cached home data does not stop
			// the notify and hideLoading steps below.
			try {
				listview.setSelection(getCurrentDateIndex());
			} catch (Exception e) { }
			
			gameadapter.notifyDataSetChanged();

			hideLoading();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the position of today's first match in the schedule, or 0 if
	 * it is not found
	 */
	private int getCurrentDateIndex() {

		// Stays 0, the top of the list, when no match for today is known or its id is not in the
		// schedule.
		int index = 0;
		String matchId ="";

		// Depends on home data already cached under this key; the first entry of today's matches
		// is taken as the match to scroll to.
		String response = CacheUtils.readFromCache("/trend/getHomeData",mContext);
		HomePageDetails hmDetails = requesHelper.parseHomePageData(response);

		ArrayList<MatchesToday> mTodayList = hmDetails.getMatchesTodayList();

		if (mTodayList != null && mTodayList.size() > 0) {
			matchId = mTodayList.get(0).getMatchId();
		}

		if (!TextUtils.isEmpty(matchId) && matchScheduleList != null && matchScheduleList.size() > 0) {
			for (int i = 0; i < matchScheduleList.size(); i++) {
				MatchSchedule ms = matchScheduleList.get(i);
				// Ids are compared ignoring case; for example, if today's first id sits at
				// schedule position 3 the method returns 3, and the first hit wins.
				if (ms.getMatchId().equalsIgnoreCase(matchId)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	  // Alternates the side of the list items whenever the match date changes
	  private void setPositionOnScreen() {
			
			int size = matchScheduleList.size();
			if (size == 0) {
				return;
			}
			// The first item starts on the left, and each later item keeps its neighbour's side
			// while its date is the same and flips when the date changes; dates D1, D1, D2, D3
			// give left, left, right, left.
			String date = GameScheduleAdapter.convertStringtoDate(matchScheduleList.get(0).getMatchTime());
			matchScheduleList.get(0).setLeft(true);
			
			for (int i = 1; i < size; i++) {
				
				MatchSchedule match = matchScheduleList.get(i);
				if(date.equals(GameScheduleAdapter.convertStringtoDate(match.getMatchTime()))){
					match.setLeft(matchScheduleList.get(i-1).isLeft());
				}
				else{
					date = GameScheduleAdapter.convertStringtoDate(match.getMatchTime());
					match.setLeft(!matchScheduleList.get(i-1).isLeft());
				}
				
			}
		}

	@Override
	public void onDataLoaded(String response) {
		// Called by the service when its schedule request finishes, feeding the same parsing path
		// as a direct request.
		hideLoading();
		parseResult(response.toString());
	}
	@Override
	public void onFail(String error) {
		hideLoading();
		// If the service fails, the schedule is requested again directly.
		teamOrAllmatchSchedule();
	}
}
