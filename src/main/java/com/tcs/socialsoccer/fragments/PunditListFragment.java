/*
 * Lists pundits and opens the selected pundit's tweets. If the background
 * SocialSoccerHttpRequestService is running its pundit task, the fragment registers as its
 * listener for the "/trend/getPanditList" result. Otherwise, and also when that service reports
 * failure, it requests the list through RequestHelper itself. Both paths end in parseResult, which
 * builds the adapter from a response whose status is "SUCCESS".
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PunditListAdapter;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PunditListFragment extends BaseFragment implements
		ServiceListner {

	private PunditListAdapter punditAdapter;
	private RequestHelper requestHelper;
	private TextView emptyText;
	private boolean onCache = false;
	private ListView listview;
	private SocialSoccerHttpRequestService soccerService;
	private ArrayList<Pandit> panditDetailList;
	private Context mContext;

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.pundit_list_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		setHeaderTittle("Pundit Tweets");
		listview = (ListView) view.findViewById(R.id.listView1);
		emptyText = (TextView) view.findViewById(android.R.id.empty);
		requestHelper = new RequestHelper(getActivity());
		soccerService = SocialSoccerHttpRequestService.getServiceObject();
		// The service is used only when its object exists, the service is running and its pundit
		// task is running. In every other case the fragment makes its own request.
		if (soccerService != null
				&& Utils.isSoccerServiceRunning(mContext)
				&& soccerService.isPunditTweetsServiceRunning()) {
			soccerService.setListner(this,
					"/trend/getPanditList");
		} else {
			getPanditListFromServer();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				// The clicked Pandit goes to PunditTweetFragment under the "pandit" key, which
				// that fragment reads in onCreate.
				Pandit panditObject = (Pandit) adapter
						.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pandit", panditObject);
				HomeScreen homeScreen = (HomeScreen) getActivity();
				homeScreen.navigateToFragment(PunditTweetFragment.class, bundle);
			}
		});
		showBackNavigationButton();
	}

	private void getPanditListFromServer() {
		// The network response and the cached response are parsed the same way, so each one that
		// arrives builds a new adapter. On failure the empty text becomes the list's empty view.
		requestHelper.getPanditList(0, 20, true, new HttpResponseListner() {
			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object message) {
				ToastUtils.showCustomErrorToast(mContext,
						message.toString());
				emptyText.setVisibility(View.VISIBLE);
				listview.setEmptyView(emptyText);
				hideLoading();
			}

			@Override
			public void onHttpResponse(Object object) {
				hideLoading();
				parseResult(object.toString());
			}

			@Override
			public void onCacheResponse(Object object) {
				hideLoading();
				parseResult(object.toString());
			}
		});
	}

	protected void parseResult(String result) {
		try {
			JSONObject jObj = new JSONObject(result.toString());
			// Responses with any other status are ignored, and any exception during parsing is
			// swallowed.
			if (jObj.getString("status").equals("SUCCESS")) {
				panditDetailList = requestHelper.parsePanditList(result);
				if (panditDetailList != null) {
					punditAdapter = new PunditListAdapter(getActivity(),
							panditDetailList);
				}
				// With emptyText as its empty view, the ListView shows that text only while the
				// adapter has no rows.
				emptyText.setVisibility(View.VISIBLE);
				listview.setEmptyView(emptyText);
				listview.setAdapter(punditAdapter);
				punditAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void onDataLoaded(String responseString) {
		// Only a string that IsJsonString accepts is parsed; otherwise the loading indicator is
		// left as it is.
		if (IsJsonString(responseString)) {
			hideLoading();
			parseResult(responseString.toString());
		}
	}

	@Override
	public void onFail(String error) {
		hideLoading();
		// Falls back to a direct request when the service reports failure.
		getPanditListFromServer();
	}

}
