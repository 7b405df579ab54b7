/*
 * Draws a bar chart of tweet counts for a match's analysis entries and shows each entry's heading,
 * tag cloud and tweets in a popup when its bar is tapped. onViewCreated reads the match details
 * from the arguments and either shows the empty view or calls openChart, which builds the dataset
 * and renderer from the list field. While the fragment is resumed, a local "UpdateMatch" broadcast
 * rereads the cached match and rebuilds the chart. The list field is shared by the dataset, the
 * renderer and the tap handlers, which rely on bar x value i being list index i.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.tcs.socialsoccer.achart.utils.GraphUtils;
import com.tcs.socialsoccer.adapter.TweetAdapter;
import com.tcs.socialsoccer.bean.MatchAnalysis;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.bean.TagCloud;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.tagcloud.TagCloudHelper;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MatchAnalysisSubFragment extends Fragment {

	/**
	 * Root frame of the fragment; each popup takes its size from it and is anchored to it.
	 */
	private FrameLayout mainLayout;
	/**
	 * Holds the GraphicalView; the update receiver clears it before adding a rebuilt chart.
	 */
	private LinearLayout graphLayout;
	private RequestHelper reqHelper;
	private RelativeLayout contentlayout;
	private LinearLayout emptyLayout;
	/**
	 * Assigned in onAttach and used to create the chart view and the popup.
	 */
	private Context mContext;
	/**
	 * Most recent popup; closePopup dismisses only this one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Current analysis entries; entry i is drawn at x = i, so taps map back by index.
	 */
	private List<MatchAnalysis> list;
	private MatchDetails matchDet;
	/**
	 * Key for the cache read in the update receiver.
	 */
	private String matchId;
	/**
	 * setPanLimits, setBarWidth and getGraphPointsCount read from this, so it must be assigned
	 * first.
	 */
	private BarChart barChart;
	private GraphicalView graphicalView;

	public static Fragment newInstance() {

		return new MatchAnalysisSubFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.match_analysis_subfragment_layout, null);
		mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
		graphLayout = (LinearLayout) view.findViewById(R.id.match_analysis_graph_layout);
		contentlayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		reqHelper = new RequestHelper(getActivity());

		// Stays empty when the fragment has no arguments.
		matchId = "";

		Bundle bundle = getArguments();
		if (bundle != null) {
			matchId = bundle.getString("matchId");
			matchDet = (MatchDetails) bundle.getSerializable("matchData");
		}

		list = matchDet.getArrMatchAnalysis();

		// A non-empty list gets a chart; a null or empty list gets the empty view.
		if (list != null && list.size() > 0) {
			hideEmptyView();
			openChart();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so updates arrive only while the fragment
		// is resumed.
		registerListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reciever_matchUpdate);
	}

	/**
	 * Rebuilds the chart from the latest cached match each time an "UpdateMatch" broadcast
	 * arrives.
	 */
	private BroadcastReceiver reciever_matchUpdate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("UpdateMatch")) {
				try {
					// Reads the cached match for matchId and parses it into fresh details,
					// replacing matchDet and list.
					String latestCache = reqHelper.readMatchFromCache(getActivity(), matchId);
					matchDet = reqHelper.parseMatchDetails(latestCache);
					list = matchDet.getArrMatchAnalysis();

					if (list != null && list.size() > 0) {
						// Removes the old chart view so the rebuild does not stack a second chart
						// in the layout.
						graphLayout.removeAllViews();
						hideEmptyView();
						openChart();
					} else {
						showEmptyView();
					}

				} catch (Exception e) {
					// A failed read or parse is only printed, and the chart on screen stays as it
					// was.
					e.printStackTrace();
				}
			}
		}
	};

	private void registerListener() {
		IntentFilter filterBadge = new IntentFilter();
		filterBadge.addAction("UpdateMatch");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reciever_matchUpdate, filterBadge);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();

	}

	/**
	 * Order matters: barChart is assigned before the helpers read it, and the y labels are added
	 * to the renderer before the view is created.
	 */
	private void openChart() {
		barChart = new BarChart(getBarDataset(), getBarRenderer(), BarChart.Type.DEFAULT);
		setPanLimits();
		setBarWidth();
		addYTextLabels(barChart.getDataset(), barChart.getRenderer());
		graphicalView = new GraphicalView(mContext, barChart);
		graphicalView.setOnClickListener(onBarClick);
		graphLayout.addView(graphicalView);
	}

	private void setBarWidth() {
		// With a single bar, the width is fixed at 15 scaled units; otherwise the renderer's
		// default width applies.
		if ((getGraphPointsCount() == 1) && (barChart != null) && (barChart.getRenderer() != null)) {
			barChart.getRenderer().setBarWidth(dipToPixels(15));
		}
	}

	private void setPanLimits() {
		if (barChart != null) {
			XYMultipleSeriesDataset dataSet = barChart.getDataset();
			if (dataSet != null && dataSet.getSeriesCount() > 0) {
				XYSeries series = dataSet.getSeriesAt(0);
				if (series != null) {
					double minX = series.getMinX();
					double maxX = series.getMaxX();
					// Pans one unit past the first and last bars: with x values 0..11 the range is
					// -1..12. The y limits stay 0 because vertical panning is off.
					barChart.getRenderer().setPanLimits(new double[] { minX - 1, maxX + 1, 0, 0 });
				}
			}
		}
	}

	View.OnClickListener onBarClick = new View.OnClickListener() {

		public void onClick(View view) {

			SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
			if ((seriesSelection != null) && (list != null && !list.isEmpty())) {

				// The tapped bar's x value is its list index, because getBarDataset adds entry i
				// at x = i.
				int selectedPointIndex = (int) seriesSelection.getXValue();

				MatchAnalysis ma = list.get(selectedPointIndex);

				showDetailsPopupWindow(ma.getHeading(), ma.getTagCld(), ma.getTweets());
			}
		}
	};

	/**
	 * Scales as SP rather than DIP, so the result follows both screen density and the user's font
	 * scale; at density 2 and font scale 1, 15 becomes 30.
	 */
	private float dipToPixels(float pixel) {
		DisplayMetrics mMetrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixel, mMetrics);
	}

	View.OnLongClickListener onLongClick = new View.OnLongClickListener() {

		// Shows the same popup as a tap and returns true to consume the long press.
		public boolean onLongClick(View view) {

			SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
			if ((seriesSelection != null) && (list != null && !list.isEmpty())) {

				int selectedPointIndex = (int) seriesSelection.getXValue();

				MatchAnalysis ma = list.get(selectedPointIndex);

				showDetailsPopupWindow(ma.getHeading(), ma.getTagCld(), ma.getTweets());
			}
			return true;
		}
	};

	/**
	 * Builds a new popup on each call from a fresh inflation of the popup layout.
	 */
	private void showDetailsPopupWindow(String heading, List<TagCloud> tagCloudList, List<Tweet> tweetList) {
		View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.match_analysis_popup_layout, null);
		popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(layout);

		popupWindow.setWidth(mainLayout.getWidth());
		// The popup is 1.2 times the main layout's height in integer math: 500 px gives 600.
		popupWindow.setHeight(mainLayout.getHeight() * 12 / 10);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

		LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
		LinearLayout emptyLayout = (LinearLayout) layout.findViewById(R.id.empty_layout);

		ImageButton closeImageButton = (ImageButton) layout.findViewById(R.id.popup_close_imageview);
		closeImageButton.setOnClickListener(onClick);

		TextView barHeadingTextView = (TextView) layout.findViewById(R.id.heading_text_view);

		// Inflated separately and added as a list header, so the tag cloud scrolls with the
		// tweets.
		View mTop = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.tagcloud_subfragment, null);
		TextView barTagCloudTextView = (TextView) mTop.findViewById(R.id.tag_cloud_textview);

		ListView list = (ListView) layout.findViewById(R.id.list);

		// The cast needs the caller's list to be an ArrayList; any other List type throws
		// ClassCastException.
		SpannableString tagCloudString = TagCloudHelper.getFormatedTagCloud((ArrayList<TagCloud>) tagCloudList, false);
		TweetAdapter viralTweetAdapter = new TweetAdapter(getActivity(), tweetList, true);

		// The empty state is shown only when the heading, the formatted tag cloud and the tweets
		// are all empty.
		if (TextUtils.isEmpty(heading) && TextUtils.isEmpty(tagCloudString)
				&& (tweetList == null || tweetList.isEmpty())) {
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

			// The header and adapter are attached only when there are tweets or a tag cloud to
			// show.
			if ((tweetList != null && !tweetList.isEmpty()) || !TextUtils.isEmpty(tagCloudString)) {
				list.addHeaderView(mTop);
				list.setAdapter(viralTweetAdapter);
				list.setVisibility(View.VISIBLE);
			} else {
				list.setVisibility(View.GONE);
			}
		}

		popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// Only the close button is handled; any other id is ignored.
			switch (view.getId()) {

			case R.id.popup_close_imageview:
				closePopup();
				break;
			default:
				break;
			}

		}
	};

	private void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The popup's size came from mainLayout's old dimensions, so it is dismissed on a
		// configuration change.
		closePopup();
	}

	/**
	 * Returns null for an empty list. Otherwise each entry i gets its minutes text as the x label,
	 * the colour "#"+color as its bar colour, an event icon if one matches, and a penalty count
	 * for "penalties".
	 */
	public XYMultipleSeriesRenderer getBarRenderer() {
		if (list == null || list.isEmpty()) {
			return null;
		}
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

		// Zero numeric x labels, so only the minute text labels appear.
		multiRenderer.setXLabels(0);

		for (int i = 0; i < list.size(); i++) {

			MatchAnalysis ma = list.get(i);
			multiRenderer.addXTextLabel(i, ma.getMinutes());
			multiRenderer.addBarColor(i, "#" + ma.getColor());

			String eventType = ma.getEvent();
			int drawableId = getEventBitMap(eventType);

			if (drawableId != -1) {
				multiRenderer.addEventBitmap(i, BitmapFactory.decodeResource(getResources(), drawableId));
			}

			if (!TextUtils.isEmpty(eventType) && eventType.equalsIgnoreCase("penalties")) {
				multiRenderer.addPenaltyCount(i, ma.getGoalCount());
			}
		}

		multiRenderer.setChartTitle("");
		multiRenderer.setLabelsColor(Color.WHITE);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// The x axis starts at -1..10.5, so bars 0 through 10 are shown first and the rest are
		// reached by panning.
		multiRenderer.setXAxisMin(-1);
		multiRenderer.setXAxisMax(10.5);
		multiRenderer.setYAxisMin(0);
		// setting bargraph bar space value..
		multiRenderer.setBarSpacing(1);
		// Text size
		multiRenderer.setLabelsTextSize(dipToPixels(multiRenderer.getLabelsTextSize()));
		// Alpha 0 makes the margins transparent.
		multiRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));

		// setting the margin for graph
		int[] margin = multiRenderer.getMargins();
		// The renderer's default margins are scaled by the same unit conversion.
		multiRenderer.setMargins(new int[] { (int) dipToPixels(margin[0]), (int) dipToPixels(margin[1]),
				(int) dipToPixels(margin[2]), (int) dipToPixels(margin[3]) });

		multiRenderer.setClickEnabled(true);
		multiRenderer.setPanEnabled(true, false);
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setShowLegend(false);
		multiRenderer.addSeriesRenderer(getXYSeriesRenderer());

		return multiRenderer;
	}

	// To get the Event for the respective Event drawable in the Graph.
	private int getEventBitMap(String eventType) {
		int drawableId = -1;
		if (!TextUtils.isEmpty(eventType)) {
			if (eventType.equalsIgnoreCase("red_card")) {
				drawableId = R.drawable.red_card;
			} else if (eventType.equalsIgnoreCase("yellow_card")) {
				drawableId = R.drawable.yellow_card;
			} else if (eventType.equalsIgnoreCase("goal")) {
				drawableId = R.drawable.ball;
			} else if (eventType.equalsIgnoreCase("own_goal")) {
				drawableId = R.drawable.owngoal;
			} else if (eventType.equalsIgnoreCase("penalty")
					|| eventType.equalsIgnoreCase("penalties")) {
				drawableId = R.drawable.penalty;
			}
		}
		return drawableId;
	}

	/**
	 * Returns null for an empty list; otherwise builds one series with y = tweet count at x = list
	 * index.
	 */
	private XYMultipleSeriesDataset getBarDataset() {
		if (list == null || list.isEmpty()) {
			return null;
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		XYSeries series = new XYSeries("Match Analysis");

		for (int i = 0; i < list.size(); i++) {

			MatchAnalysis ma = list.get(i);

			try {
				// An entry whose count does not parse is skipped, leaving a gap, but later entries
				// keep x = their own index.
				series.add(i, Integer.parseInt(ma.getTweetCount()));
			} catch (Exception e) {

			}

		}
		dataset.addSeries(series);
		return dataset;
	}

	private XYSeriesRenderer getXYSeriesRenderer() {
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		// Default colour for the series; per-bar colours come from the renderer's addBarColor.
		renderer.setColor(Color.rgb(191, 222, 84));
		renderer.setFillPoints(true);
		renderer.setLineWidth(2);
		renderer.setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.setChartValuesTextSize(dipToPixels(renderer.getChartValuesTextSize()));
		// Bar values are not drawn on the bars.
		renderer.setDisplayChartValues(false);
		return renderer;
	}

	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		contentlayout.setVisibility(View.GONE);
	}

	private void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
		contentlayout.setVisibility(View.VISIBLE);
	}

	private int getGraphPointsCount() {
		// Counts points in the first series, which excludes skipped entries, and returns 0 when
		// there is no chart or series.
		int graphPointsCount = 0;
		if (barChart != null) {
			XYMultipleSeriesDataset dataset = barChart.getDataset();
			if (dataset != null) {
				int seriesCount = dataset.getSeriesCount();
				if (seriesCount > 0) {
					XYSeries series = dataset.getSeriesAt(0);
					graphPointsCount = series.getItemCount();
				}
			}
		}

		return graphPointsCount;
	}

	/**
	 * Sets the y maximum to 110% of the highest count, using integer math, and adds up to 6
	 * labels, each placed at the count it shows. For example, a max of 47 gives 51, with labels
	 * 0,10,...,50. Values below 5 use one step per unit, so a max of 3 gives 0..3. When the max is
	 * 0, the default labels stay.
	 */
	private void addYTextLabels(XYMultipleSeriesDataset dataSet, XYMultipleSeriesRenderer multiRenderer) {

		double unitDivisionHeight;
		int scaleValue = 5;

		int value = getYMaxValue(dataSet);

		if (value > 0) {

			// Zero numeric y labels, so only the text labels added below are shown.
			multiRenderer.setYLabels(0);

			// Integer math: 47 * 11 / 10 = 51.
			value = (value * 11) / 10;

			if (value < 5) {
				scaleValue = value;
			}

			// Integer step: 51 / 5 = 10; when the max is below 5, scaleValue equals it, so the
			// step is 1.
			long unitValue = value / scaleValue;
			if (multiRenderer != null) {
				multiRenderer.setYAxisMax(value);
				unitDivisionHeight = unitValue;

				// Steps under 100 use GraphUtils.format; larger steps use coolFormat, e.g. a max
				// of 600 gives 660 and a step of 132.
				if (unitValue < 100) {
					for (int i = 0; i <= scaleValue; i++) {
						multiRenderer.addYTextLabel(i * unitDivisionHeight,
								"" + GraphUtils.format((int) (i * unitValue)) + "  ");

					}
				} else {
					for (int i = 0; i <= scaleValue; i++) {
						multiRenderer.addYTextLabel(i * unitDivisionHeight, GraphUtils.coolFormat(
								i * unitValue, 0));
					}
				}
			}
		}
	}

	/**
	 * Truncates the first series' max y to an int, e.g. 47.0 to 47; returns 0 when there is no
	 * dataset or series.
	 */
	private int getYMaxValue(XYMultipleSeriesDataset dataSet) {
		double maxValue = 0.0;
		if (dataSet != null && dataSet.getSeriesCount() > 0) {
			XYSeries series = dataSet.getSeriesAt(0);
			maxValue = series.getMaxY();
		}
		return (int) maxValue;
	}

}
