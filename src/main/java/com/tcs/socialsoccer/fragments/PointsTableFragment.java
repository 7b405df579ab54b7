/*
 * Lists group standings as one flat list of group headers, each followed by its teams' rows. On
 * start it registers itself with the background request service if that service is already loading
 * points; otherwise it sends its own request. A service failure falls back to that same request.
 * Every response, whether from the service, the cache or the network, ends in the same parser.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PointsTableAdapter;
import com.tcs.socialsoccer.bean.GroupInfo;
import com.tcs.socialsoccer.bean.TeamPoint;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.pointstable.Header;
import com.tcs.socialsoccer.pointstable.Item;
import com.tcs.socialsoccer.pointstable.TeamItem;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsTableFragment extends ListFragment implements ServiceListner {

	/**
	 * Set in onAttach, which runs before onViewCreated, so the service check and the request can
	 * use it.
	 */
	Context context;

	List<GroupInfo> groupInfoList;

	RequestHelper req;

	private SocialSoccerHttpRequestService soccerService;

	public static Fragment newInstance() {
		return new PointsTableFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.points_table_fragment_layout, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		soccerService = SocialSoccerHttpRequestService.getServiceObject();

		// Joining the running service avoids a second request for the same points. The service
		// then reports back through onDataLoaded or onFail.
		if (soccerService != null
				&& Utils.isSoccerServiceRunning(context)
				&& soccerService.isPointsListServiceRunning()) {
			soccerService.setListner(this,"/trend/getPoints");
		} else {
			getPointsList();
		}

	}

	private void getPointsList() {
		req = new RequestHelper(context);
		req.getPointsList(new HttpResponseListner() {

			@Override
			public void onRequestStart() {

			}

			// Failures are ignored here, leaving the list as it was.
			@Override
			public void onRequestFail(Object error) {

			}

			@Override
			public void onHttpResponse(Object response) {
				parseResponse(response.toString());

			}

			@Override
			public void onCacheResponse(Object response) {
				parseResponse(response.toString());
			}
		});

	}

	/**
	 * An empty response shows an empty table. The status is compared ignoring case. A different
	 * status, a missing groupList or a JSONException leaves the current adapter untouched.
	 */
	private void parseResponse(String response) {

		if (!TextUtils.isEmpty(response)) {

			try {

				JSONObject responseObject = new JSONObject(response);
				String status = responseObject.getString("status");

				if (status.equalsIgnoreCase("SUCCESS")) {
					if (responseObject.has("groupList")
							&& responseObject.get("groupList") != null) {

						groupInfoList = new RequestHelper(context)
								.getPointList(responseObject.get("groupList")
										.toString());

						parsePointsList();

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			setEmptyAdapter();
		}

	}

	/**
	 * Flattens the groups in order: each group adds a header row, then one row per team. Two
	 * groups of four teams give ten rows: header, four teams, header, four teams. A group with no
	 * teams still gets its header, and no groups at all gives an empty table.
	 */
	private void parsePointsList() {

		if (groupInfoList != null && !groupInfoList.isEmpty()) {
			List<Item> itemList = new ArrayList<Item>();
			LayoutInflater inf = LayoutInflater.from(context);

			for (int i = 0, m = groupInfoList.size(); i < m; i++) {
				GroupInfo groupInfo = groupInfoList.get(i);

				itemList.add(new Header(inf, groupInfo.getGroupName()));
				List<TeamPoint> teamPointList = groupInfo.getTeamList();

				if (teamPointList != null && !teamPointList.isEmpty()) {
					for (int j = 0, n = teamPointList.size(); j < n; j++) {
						itemList.add(new TeamItem(inf, teamPointList.get(j)));
					}
				}

			}

			PointsTableAdapter adapter = new PointsTableAdapter(context,
					itemList);

			setListAdapter(adapter);
		} else {
			setEmptyAdapter();
		}

	}

	private void setEmptyAdapter() {

		PointsTableAdapter adapter = new PointsTableAdapter(context,
				new ArrayList<Item>());

		setListAdapter(adapter);

	}

	@Override
	public void onDataLoaded(String response) {

		// Only a JSON string is parsed, and the progress indicator is hidden only in that case.
		if (Utils.IsJsonString(response)) {
			parseResponse(response.toString());
			ProgressBarUtils.hideProgress(context);

		}

	}

	@Override
	public void onFail(String error) {

		// A failure from the service falls back to a direct request.
		getPointsList();

	}

}
