/*
 * Fetches Twitter timeline data through RequestHelper, plots each entry's tweet count as a line
 * chart, and opens a full-size popup with the heading, tag cloud and tweets of the point the user
 * taps. onAttach stores the context, onCreate builds the helper and the list, and onViewCreated
 * finds the views, shows the empty message and starts the request. A successful response is
 * parsed, its entries are appended to timeLineList and openChart draws them. The chart and the
 * click handler share timeLineList, where a point's x value minus one is the entry's index. The
 * popup closes from its close button or on a configuration change.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TweetAdapter;
import com.tcs.socialsoccer.bean.TagCloud;
import com.tcs.socialsoccer.bean.TimeLine;
import com.tcs.socialsoccer.bean.TimeLineInfo;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.tagcloud.TagCloudHelper;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter Time Line fragment
 */
public class TwitterTimeLineFragment extends BaseFragment {

	/**
	 * Created by openChart and still null before the chart is drawn; the chart click handler casts
	 * it to GraphicalView to find the touched point.
	 */
	private View graphView = null;

	private LineChart lineChart;

	private Context mContext;

	private LinearLayout graphLayout;

	/**
	 * Entry i is plotted at x = i + 1, and the click handler reads entries back by that position.
	 */
	private ArrayList<TimeLine> timeLineList = null;

	private RequestHelper requestHelper = null;

	private FrameLayout mainLayout;
	private RelativeLayout mainSubLayout;
	private PopupWindow popupWindow;
	private TextView emptyTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is already set here because onAttach runs before onCreate in the fragment
		// lifecycle.
		requestHelper = new RequestHelper(mContext);
		timeLineList = new ArrayList<TimeLine>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.twitter_timeline_fragment_layout, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
		mainSubLayout = (RelativeLayout) view.findViewById(R.id.main_sub_layout);
		graphLayout = (LinearLayout) view.findViewById(R.id.twitter_timeline_graph_layout);
		emptyTextView = (TextView) view.findViewById(R.id.empty_textview);
		// The empty message stays visible until openChart has data to draw, so failed, cached or
		// empty responses leave it shown.
		setEmptyView();

		getTwitterTimelineData();
		setHeaderTittle("Twitter Time Line");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		closePopup();
	}

	private void getTwitterTimelineData() {

		// Only a live HTTP response reaches parseResponse; a failure or a cached response just
		// hides the loading indicator.
		requestHelper.getTwitterTimeline(8, 3, new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				hideLoading();
			}

			@Override
			public void onHttpResponse(Object response) {
				hideLoading();
				parseResponse(response.toString());
			}

			@Override
			public void onCacheResponse(Object response) {
				hideLoading();
			}
		});
	}

	/**
	 * Acts only when the JSON "status" field reads SUCCESS. Entries from every TimeLineInfo are
	 * appended to whatever timeLineList already holds. An empty parse result changes nothing on
	 * screen, and a JSONException is printed and otherwise ignored.
	 */
	private void parseResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject mainObj = new JSONObject(response);
				String status = mainObj.getString("status");

				if (checkStatus(status)) {
					// if status is SUCCESS.
					ArrayList<TimeLineInfo> timeLineInfoList = requestHelper.parseTwitterTime(response);
					if (!timeLineInfoList.isEmpty()) {
						for (TimeLineInfo timeLineInfo : timeLineInfoList) {
							List<TimeLine> list = timeLineInfo.getTimeLineLst();
							if (list != null) {
								timeLineList.addAll(list);
							}
						}
						openChart();
					}

				} else {
					// if status is FAILURE.
					setEmptyView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares case-insensitively, so "success" also passes; a null or empty status fails.
	 */
	private boolean checkStatus(String status) {
		if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS")) {
			// if status is SUCCESS then return true.
			return true;
		} else {
			// else return false.
			return false;
		}

	}

	/**
	 * INVISIBLE rather than GONE keeps the chart area's space in the layout while the message
	 * shows.
	 */
	private void setEmptyView() {
		emptyTextView.setVisibility(View.VISIBLE);
		mainSubLayout.setVisibility(View.INVISIBLE);
	}

	private void hideEmptyView() {
		emptyTextView.setVisibility(View.INVISIBLE);
		mainSubLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one green series from timeLineList. A tweet count that fails Integer.parseInt is
	 * skipped, which leaves a gap in x. For example, counts "5", "x", "7" give points (1,5) and
	 * (3,7). The chart view is added to graphLayout each time this runs.
	 */
	private void openChart() {

		XYSeries timeLineSeries = new XYSeries("TimeLine");

		if (timeLineList != null && !timeLineList.isEmpty()) {
			hideEmptyView();
			for (int i = 0; i < timeLineList.size(); i++) {
				TimeLine timeLine = timeLineList.get(i);
				int tweetCount;
				try {
					tweetCount = Integer.parseInt(timeLine.getTweetCount());
					timeLineSeries.add(i + 1, tweetCount);
				} catch (Exception e) {

				}

			}
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(timeLineSeries);

			XYSeriesRenderer timeLineRenderer = new XYSeriesRenderer();
			timeLineRenderer.setColor(Color.GREEN);
			timeLineRenderer.setPointStyle(PointStyle.CIRCLE);
			timeLineRenderer.setFillPoints(true);
			// Renderer sizes are scaled from their defaults through dipToPixels so lines, labels
			// and points keep a similar size across screen densities.
			timeLineRenderer.setLineWidth(dipToPixels(timeLineRenderer.getLineWidth()));

			XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
			multiRenderer.setXTitle("");
			multiRenderer.setYTitle("");

			multiRenderer.setZoomButtonsVisible(false);
			// Panning is allowed along x only and zoom is off, so the y axis stays fixed with its
			// minimum at 0.
			multiRenderer.setPanEnabled(true, false);
			multiRenderer.setZoomEnabled(false, false);
			multiRenderer.setXAxisMin(0);
			multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
			multiRenderer.setYAxisMin(0);
			multiRenderer.setXLabelsColor(Color.WHITE);
			multiRenderer.setYLabelsColor(0, Color.WHITE);
			// Zero requested x labels hides the numeric x axis labels, since x is only an entry
			// position.
			multiRenderer.setXLabels(0);
			multiRenderer.setLabelsTextSize(dipToPixels(multiRenderer.getLabelsTextSize()));
			multiRenderer.setShowLegend(false);
			// Alpha 0 makes the margins transparent so the layout's background shows around the
			// plot.
			multiRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
			multiRenderer.setAxisTitleTextSize(dipToPixels(multiRenderer.getAxisTitleTextSize()));
			multiRenderer.setPointSize(dipToPixels(multiRenderer.getPointSize()));
			// Click support has to be enabled for getCurrentSeriesAndPoint to report the tapped
			// point.
			multiRenderer.setClickEnabled(true);
			multiRenderer.addSeriesRenderer(timeLineRenderer);
			lineChart = new LineChart(dataset, multiRenderer);

			graphView = new GraphicalView(mContext, lineChart);
			graphView.setOnClickListener(onClick);
			graphLayout.addView(graphView);
		}
	}

	/**
	 * Converts with the SP unit, so the user's font scale also applies. For example, 10 with a
	 * scaledDensity of 2.0 gives 20 px.
	 */
	private float dipToPixels(float dipValue) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dipValue, metrics);

	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Returns null when the tap is not near a plotted point, and then nothing opens.
			SeriesSelection seriesSelection = ((GraphicalView) graphView).getCurrentSeriesAndPoint();
			if (seriesSelection != null) {
				if (!timeLineList.isEmpty()) {
					// openChart puts entry i at x = i + 1 and skips entries without an integer
					// count, so the x value, not the point index, gives the entry's position.
					int pointIndex = (int) seriesSelection.getXValue() - 1;
					TimeLine timeline = timeLineList.get(pointIndex);
					showDetailsPopupWindow(timeline.getHeading(), timeline.getTagCldList(), timeline.getTweetList());
				}

			}
		}
	};

	View.OnClickListener onCloseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			closePopup();
		}
	};

	/**
	 * Dismisses only a popup that is currently showing, so it can run when none was created.
	 */
	private void closePopup() {

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Each call builds a new PopupWindow and replaces the field. tagCloudList must be an ArrayList
	 * or null because of the cast for TagCloudHelper.
	 */
	private void showDetailsPopupWindow(String heading, List<TagCloud> tagCloudList, List<Tweet> tweetList) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.match_analysis_popup_layout, null);
		// create a PopupWindow covering the main layout
		popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(layout);

		// The size is copied from mainLayout's current measured size. That is why a configuration
		// change closes the popup rather than leaving it at the old size.
		popupWindow.setWidth(mainLayout.getWidth());
		popupWindow.setHeight(mainLayout.getHeight());
		// Being focusable lets the popup take key events such as back while it is shown.
		popupWindow.setFocusable(true);

		// Set the animation
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
		LinearLayout emptyLayout = (LinearLayout) layout.findViewById(R.id.empty_layout);
		ImageButton closeImageButton = (ImageButton) layout.findViewById(R.id.popup_close_imageview);
		closeImageButton.setOnClickListener(onCloseClick);
		TextView barHeadingTextView = (TextView) layout.findViewById(R.id.heading_text_view);
		TextView barTagCloudTextView = (TextView) layout.findViewById(R.id.tag_cloud_textview);
		ListView viralTweetListView = (ListView) layout.findViewById(R.id.list);
		TextView tweetLabel = (TextView) layout.findViewById(R.id.tweets_label);

		SpannableString tagCloudString = TagCloudHelper.getFormatedTagCloud(
				(ArrayList<TagCloud>) tagCloudList, false);

		// The adapter is built in every case, but it is attached only when there are tweets.
		TweetAdapter viralTweetAdapter = new TweetAdapter(getActivity(), tweetList, true);

		// The empty layout appears only when the heading, the formatted tag cloud and the tweet
		// list are all empty. Otherwise each section is shown or hidden on its own.
		if (TextUtils.isEmpty(heading) && TextUtils.isEmpty(tagCloudString)
				&& (tweetList == null || tweetList.isEmpty())) {
			// if all values are empty then show empty layout.
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(heading)) {
				barHeadingTextView.setText(heading);
				barHeadingTextView.setVisibility(View.VISIBLE);
			} else {
				barHeadingTextView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(tagCloudString)) {
				barTagCloudTextView.setText(tagCloudString);
				barTagCloudTextView.setVisibility(View.VISIBLE);
			} else {
				barTagCloudTextView.setVisibility(View.GONE);
			}
			if (tweetList != null && !tweetList.isEmpty()) {
				viralTweetListView.setAdapter(viralTweetAdapter);
				viralTweetListView.setVisibility(View.VISIBLE);
				tweetLabel.setVisibility(View.VISIBLE);
			} else {
				viralTweetListView.setVisibility(View.GONE);
				tweetLabel.setVisibility(View.GONE);
			}
		}

		// display the popup at the bottom
		popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}

}
