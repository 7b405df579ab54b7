package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.tagcloud.TagCloudHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to display the twitter time line fragment. This screen will display timeline of tweet for each stage
 *
 */
public class TwitterTimeLineFragmentBarGraph extends BaseFragment implements ServiceListner {

	// suffixes used when formatting the label values
	private static char[] suffixes = { 'k', 'm', 'b', 't' };

	// bar chart
	private BarChart barChart;

	// GraphView
	private GraphicalView graphView = null;

	// request helper
	private RequestHelper requestHelper = null;

	// time Line List
	private ArrayList<TimeLineInfo> timeLineInfoList;

	private ArrayList<String> xLabelsList;

	// main layout
	private FrameLayout mainLayout;

	// main sub layout
	private RelativeLayout mainSubLayout;

	// linear layout to hold the timeline graph
	private LinearLayout graphLayout;

	// linear layout to be displayed when there is no data to display
	private LinearLayout emptyLayout;

	// pop up window
	private PopupWindow popupWindow;

	// color for bars
	private String[] barColors = { "#2ba0a6", "#54ab7d", "#a2be30",
			"#f7b833", "#e05039", "#a88d59", "#b7410c", "#be646d" };

	private SocialSoccerHttpRequestService soccerService;

	// context object
	private Context mContext;

	// used to find screen density
	private DisplayMetrics mMetrics;

	// on click click listener to handle click of chart
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final TimeLine timeLine = getSelectedTimeLineModel();
			if (timeLine != null) {
				String heading = timeLine.getHeading();
				ArrayList<TagCloud> tagCldLst = timeLine.getTagCldList();
				ArrayList<Tweet> tweetLst = timeLine.getTweetList();
				showDetailsPopupWindow(heading, tagCldLst, tweetLst);
			}
		}
	};

	// listener to handle close click of popup window
	View.OnClickListener onCloseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closePopup();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// creating request helper object to get response from server
		requestHelper = new RequestHelper(mContext);
		xLabelsList = new ArrayList<String>();
		soccerService = SocialSoccerHttpRequestService.getServiceObject();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initializing the layout
		ViewGroup layout = (ViewGroup) inflater.inflate(
				R.layout.twitter_timeline_bar_fragment_layout, null);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getting all views
		mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
		mainSubLayout = (RelativeLayout) view.findViewById(R.id.main_sub_layout);
		graphLayout = (LinearLayout) view
				.findViewById(R.id.twitter_timeline_graph_layout);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
		// setting header title
		setHeaderTittle("Twitter Time Line");
		// This needs the views found above. The empty view shows until a successful response draws
		// the graph.
		showEmptyView();
		// if background service is calling then dont get data from web service.
		if (isBackGroundServiceRunning()) {
			ProgressBarUtils.showProgress(mContext);
			soccerService.setListner(this, "/trend/getTwitterTimeline");
		} else {
			getTwitterTimelineData();
		}

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// getBootomMargin reads this density.
		mMetrics = mContext.getResources().getDisplayMetrics();

	}

	private boolean isBackGroundServiceRunning() {
		return ((soccerService != null)
				&& Utils.isSoccerServiceRunning(mContext) && soccerService
					.isTwitterTimeLineServiceRunning());
	}

	// this method is used to get data from web service
	private void getTwitterTimelineData() {
		requestHelper.getTwitterTimeline(10,
				3, new HttpResponseListner() {

					@Override
					public void onRequestStart() {
						ProgressBarUtils.showProgress(mContext);
					}

					@Override
					public void onRequestFail(Object msg) {
						ProgressBarUtils.hideProgress(mContext);
						ToastUtils.showCustomErrorToast(mContext,
								msg.toString());
						showEmptyView();
					}

					@Override
					public void onHttpResponse(Object response) {
						// A network response can arrive after a cached one, so old labels are
						// cleared first. Otherwise a second set of dates would be appended.
						clearLabelsList();
						parseResponse(response.toString());
						// The progress goes whatever the response holds. The empty view stays
						// until openChart draws a graph.
						ProgressBarUtils.hideProgress(mContext);
					}

					@Override
					public void onCacheResponse(Object response) {
						parseResponse(response.toString());
					}
				});
	}

	// this method is used to parse the responce
	private void parseResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			JSONObject object = null;
			String status = null;
			try {
				object = new JSONObject(response);
				status = object.getString("status");
				// A status other than success leaves the view unchanged. A JSON error is logged
				// and also leaves the view unchanged.
				if (checkStatus(status)) {
					// parsing the response and set timeline value
					timeLineInfoList = requestHelper.parseTwitterTime(response);
					openChart();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			showEmptyView();
		}
	}	
	
	
	// this method is used to check response status is 'success' or not
	private boolean checkStatus(String status) {
		return (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS"));
	}	
	
	// method is used to open the graph and shown to the user
	private void openChart() {
		if (timeLineInfoList != null) {
			hideEmptyView();
			XYMultipleSeriesDataset dataSet = getBarDataset();
			XYMultipleSeriesRenderer renderer = getBarRenderer(dataSet,
					timeLineInfoList.size());
			barChart = new BarChart(dataSet, renderer, BarChart.Type.STACKED);
			setPanLimits();
			graphView = new GraphicalView(mContext, barChart);
			graphView.setOnClickListener(onClick);
			// Old views are removed so that a cached result followed by a network result replaces
			// the graph instead of adding a second one.
			graphLayout.removeAllViews();
			graphLayout.addView(graphView);
			ProgressBarUtils.hideProgress(mContext);
		}
	}

	// this method is used to set pan limits of the bar chart
	private void setPanLimits() {
		if (barChart != null) {
			XYMultipleSeriesDataset dataSet = barChart.getDataset();
			if (dataSet != null && dataSet.getSeriesCount() > 0) {
				XYSeries series = dataSet.getSeriesAt(0);
				if (series != null) {
					double maxX = series.getMaxX();
					// Panning is limited to x from 0 to one past the last point, so the last bar
					// is not cut off at the edge. Only horizontal pan is enabled, so the y limits
					// have no effect.
					barChart.getRenderer().setPanLimits(
							new double[] { 0.0, maxX + 1, 0.0, 0 });
				}
			}
		}
	}	
	
	// this renderer to implement to GUI layout for BarChart
	private XYMultipleSeriesRenderer getBarRenderer(
			XYMultipleSeriesDataset mDataSet, int arraySize) {
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setXAxisMin(0);
		// Only about five positions show at once, and the rest are reached by panning.
		multiRenderer.setXAxisMax(5);
		multiRenderer.setYAxisMin(0);
		multiRenderer.setAxisTitleTextSize(dipToPixels(multiRenderer
				.getAxisTitleTextSize()));
		multiRenderer.setXLabelsColor(Color.WHITE);
		// Zero numeric labels hide the default values, so only the date text labels appear.
		// setYLabels(0) does the same for the y axis.
		multiRenderer.setXLabels(0);
		// This must run after getBarDataset has filled xLabelsList. openChart builds the dataset
		// before the renderer for that reason.
		addXLabels(multiRenderer);
		addYTextlabel(mDataSet, multiRenderer);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setLabelsTextSize(dipToPixels(multiRenderer
				.getLabelsTextSize()));
		multiRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		multiRenderer.setPointSize(dipToPixels(multiRenderer.getPointSize()));
		// The order is top, left, bottom, right. The left margin adds the label text size to leave
		// room for the right-aligned y labels.
		multiRenderer.setMargins(new int[] { (int) dipToPixels(10),
				(int) dipToPixels(35) + (int) multiRenderer.getLabelsTextSize(),
				(int) dipToPixels(getBootomMargin()), (int) dipToPixels(0) });
		multiRenderer.setBarSpacing(1);
		// With a single point the bar would otherwise fill the whole width, so its width is fixed.
		if (getGraphPoints(mDataSet) == 1) {
			multiRenderer.setBarWidth(dipToPixels(15));
		}
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer
				.setLegendTextSize(dipToPixels(multiRenderer.getLegendTextSize()));
		multiRenderer.setFitLegend(true);
		multiRenderer.setShowLegend(true);
		multiRenderer.setClickEnabled(true);
		multiRenderer.setZoomButtonsVisible(false);
		multiRenderer.setPanEnabled(true, false);
		multiRenderer.setZoomEnabled(false, false);
		for (int i = 0; i < arraySize; i++) {
			XYSeriesRenderer renderer = new XYSeriesRenderer();
			// Each stage gets a colour by its index, so the number of stages must not exceed the
			// eight entries of barColors.
			renderer.setColor(Color.parseColor(barColors[i]));
			renderer.setPointStyle(PointStyle.CIRCLE);
			renderer.setFillPoints(true);
			renderer.setLineWidth(dipToPixels(renderer.getLineWidth()));
			multiRenderer.addSeriesRenderer(renderer);
		}
		return multiRenderer;
	}	

	// this is used to get the total points on the graph.
	private int getGraphPoints(XYMultipleSeriesDataset mDataSet) {
		int graphPoints = 0;
		if (mDataSet != null) {
			int seriesCount = mDataSet.getSeriesCount();
			if (seriesCount > 0) {
				XYSeries series = mDataSet.getSeriesAt(0);
				graphPoints = series.getItemCount();
			}
		}
		return graphPoints;
	}	
	
	// this dataset is used to specify the x and y values to the graph
	private XYMultipleSeriesDataset getBarDataset() {
		XYMultipleSeriesDataset mYDataSet = new XYMultipleSeriesDataset();
		if (timeLineInfoList != null) {
			List<CategorySeries> dataSets = getXYSeriesList(timeLineInfoList.size());
			for (int i = 0; i < timeLineInfoList.size(); i++) {
				TimeLineInfo model = timeLineInfoList.get(i);
				addValuesToSeries(i, dataSets, model.getTimeLineLst());
			}
			for (CategorySeries series : dataSets) {
				mYDataSet.addSeries(series.toXYSeries());
			}
		} 
		return mYDataSet;
	}	
	
	// to create one series for each stage
	private List<CategorySeries> getXYSeriesList(int size) {
		List<CategorySeries> mainSeries = new ArrayList<CategorySeries>();
		for (int i = 0; i < size; i++) {
			String stageName = timeLineInfoList.get(i).getStage();
			mainSeries.add(new CategorySeries(" " + stageName + " "));
		}
		return mainSeries;
	}	
	
	// adding the values to series
	private void addValuesToSeries(int currentSeriesIndex,
			List<CategorySeries> listSeries, List<TimeLine> timeLineList) {
		// checking for each series 
		for (int j = 0; j < listSeries.size(); j++) {
			CategorySeries series = listSeries.get(j);
			// set the values when series are same.
			for (int i = 0; i < timeLineList.size(); i++) {
				// Every series gets one point per timeline item of every stage. A point is zero
				// except in its own stage's slot, so the stacked bars never overlap. The label is
				// added only in that slot, so the label list keeps one entry per x position.
				if (currentSeriesIndex == j) {
					TimeLine model = timeLineList.get(i);
					int tweetCount = TextUtils.isEmpty(model.getTweetCount()) ? 0
							: Integer.parseInt(model.getTweetCount());
					addXLabels(model.getDate());
					series.add(tweetCount);
				} else {
					series.add(0);
				}
			}
		}
	}	

	
	// to add x label values to graph
	private void addXLabels(String date) {
		try {
			Date mDate = DateUtils.getDateObject(date);
			xLabelsList.add(DateUtils.getDateString(mDate));
		} catch (Exception e) {
			xLabelsList.add("");
		}
	}

	// to add x label text to graph
	private void addXLabels(XYMultipleSeriesRenderer renderer) {
		if (!xLabelsList.isEmpty()) {
			for (int i = 0; i < xLabelsList.size(); i++) {
				renderer.addXTextLabel(i + 1, xLabelsList.get(i));
			}
		}
	}

	// to get the current timeline model object, whose value is selected in the
	// graph
	private TimeLine getSelectedTimeLineModel() {
		TimeLine model = null;
		SeriesSelection selection = graphView.getCurrentSeriesAndPoint();
		if (selection != null) {
			int seriesIndex = selection.getSeriesIndex();
			TimeLineInfo timeLineInfo = timeLineInfoList.get(seriesIndex);
			int index = getCurrentIndex(seriesIndex,
					(int) selection.getXValue() - 1);
			ArrayList<TimeLine> mTimeLineLst = timeLineInfo
					.getTimeLineLst();
			if (index < mTimeLineLst.size()) {
				model = mTimeLineLst.get(index);
			}
		}
		return model;
	}

	// this method is used to get the current index of timeline model 
	private int getCurrentIndex(int seriesIndex, int xValue) {
		int total = 0;
		for (int i = 0; i < seriesIndex; i++) {
			total += timeLineInfoList.get(i).getTimeLineLst().size();
		}
		// The x positions run through stage 0's items, then stage 1's, and so on. For stage sizes
		// 3 and 4, a click on x=5 arrives here as 4 with seriesIndex 1, and 4 - 3 gives index 1,
		// the second item of stage 1.
		return xValue - total;
	}

	// this method is used to convert scaled pixel values to pixels
	private float dipToPixels(float dipValue) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// The conversion uses sp units, so the user's font scale applies as well as density. At
		// density 2.0 and font scale 1.0, a value of 10 becomes 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				dipValue, metrics);
	}	
	
	// this method is used to show the details of the timeline in the pop up window
	private void showDetailsPopupWindow(String heading,
			List<TagCloud> tagCloudList, List<Tweet> tweetList) {
		// getting the layout inflator
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getting the popup layout
		View popupView = layoutInflater.inflate(
				R.layout.match_analysis_popup_layout, null);
		// creating the popup window
		popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(popupView);
		// setting width and height
		popupWindow.setWidth(mainLayout.getWidth());
		popupWindow.setHeight(mainLayout.getHeight());
		// Focusable lets the popup take touches and the back key.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		// getting all views
		LinearLayout contentLayout = (LinearLayout) popupView
				.findViewById(R.id.content_layout);
		LinearLayout emptyLayout = (LinearLayout) popupView
				.findViewById(R.id.empty_layout);

		ImageButton closeImageButton = (ImageButton) popupView
				.findViewById(R.id.popup_close_imageview);
		closeImageButton.setOnClickListener(onCloseClick);
		TextView barHeadingTextView = (TextView) popupView
				.findViewById(R.id.heading_text_view);
		View tagCloudLayout = layoutInflater.inflate(
				R.layout.tagcloud_subfragment, null);
		TextView barTagCloudTextView = (TextView) tagCloudLayout
				.findViewById(R.id.tag_cloud_textview);
		ListView list = (ListView) popupView.findViewById(R.id.list);
		SpannableString tagLine = TagCloudHelper.getFormatedTagCloud(
				(ArrayList<TagCloud>) tagCloudList, false);
		TweetAdapter adapter = new TweetAdapter(getActivity(), tweetList, true);
		// setting content based on the data
		if (TextUtils.isEmpty(heading) && TextUtils.isEmpty(tagLine)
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
			if (!TextUtils.isEmpty(tagLine)) {
				barTagCloudTextView.setText(tagLine);
				barTagCloudTextView.setVisibility(View.VISIBLE);
			} else {
				barTagCloudTextView.setVisibility(View.GONE);
			}
			if (tweetList != null && !(tweetList.isEmpty())) {
				// The tag cloud is shown only as the list header. When there are no tweets, it is
				// not displayed even if tagLine has text.
				list.addHeaderView(tagCloudLayout);
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
			} else {
				list.setVisibility(View.GONE);
			}
		}
		popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}

	// this method is used the close the pop up window
	private void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// this method is used to show the empty view to the user when there is no
	// data to display
	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		mainSubLayout.setVisibility(View.GONE);
	}

	// this method is used to hide the empty view
	private void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
		mainSubLayout.setVisibility(View.VISIBLE);
	}
	
	// to set margin depending on the screen density
	private int getBootomMargin() {
		int margin = 0;
		// Densities not listed in this switch give 0. The result is later passed through
		// dipToPixels.
		switch (mMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			margin = 20;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			margin = 0;
			break;
		case DisplayMetrics.DENSITY_LOW:
			margin = 0;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			margin = 25;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			margin = 30;
			break;
		}
		return margin;
	}	
	
	@Override
	public void onDataLoaded(String response) {
		ProgressBarUtils.hideProgress(mContext);
		parseResponse(response);
	}

	@Override
	public void onFail(String error) {
		ProgressBarUtils.hideProgress(mContext);
		showEmptyView();
	}
	
	// clear the x labels list values
	private void clearLabelsList() {
		if (xLabelsList != null && !(xLabelsList.isEmpty())) {
			xLabelsList.clear();
		}
	}	

	// Y label to be added
	private void addYTextlabel(XYMultipleSeriesDataset mDataSet, XYMultipleSeriesRenderer multiRenderer) {
		int stepCount = 5;
		int count = getYMaxValue(mDataSet);
		if (count > 0) {
			multiRenderer.setYLabels(0);
			if (count < stepCount) {
				stepCount = count;
			}
			// There are at most five steps, and fewer when the maximum is smaller, so a step is
			// never below one. With a maximum of 3 there are three steps, at 0, 1, 2 and 3. Label
			// text uses the truncated integer step, while label positions use the exact fraction.
			long labelStep = count / stepCount;
			if (multiRenderer != null) {
				multiRenderer.setYAxisMax(count);
				double positionStep = (multiRenderer.getYAxisMax() / stepCount);
				for (int i = 0; i <= stepCount; i++) {
					multiRenderer.addYTextLabel(positionStep * i,
							coolFormat(labelStep * i, 0));
				}
			}
		}
	}

	// Y labels Max value
	private int getYMaxValue(XYMultipleSeriesDataset mDataSet) {
		double maxY = 0;
		if (mDataSet != null) {
			int seriesCount = mDataSet.getSeriesCount();
			if (seriesCount > 0) {
				for (int i = 0; i < seriesCount; i++) {
					XYSeries series = mDataSet.getSeriesAt(i);
					// Each x position has only one non-zero value across the stacked series, so
					// the largest value of any one series is the height of the tallest bar.
					if (series.getMaxY() > maxY) {
						maxY = series.getMaxY();
					}
				}
			}
		}
		return (int) maxY;
	}

	// to format a value in a short form with a suffix
	private static String coolFormat(double n, int iteration) {
		// Values below 1000 are shown as whole numbers, e.g. 40 gives "40". Larger ones get a
		// suffix, with the value scaled to thousands. 1500 becomes 1.5 and gives "1.5k". 12000
		// becomes 12.0, which is round, and gives "12k". 1500000 becomes 1500.0, which is not
		// below 1000, so it recurses once and gives "1.5m".
		if (n < 1000) {
			return String.valueOf((long) n);
		}
		double d = ((long) n / 100) / 10.0;
		boolean isRound = (d * 10) % 10 == 0;
		return (d < 1000.0d ? ((d > 99.9d) || isRound
				|| (!isRound && d > 9.99d) ? (int) d * 10 / 10 : d + "")
				+ "" + suffixes[iteration] : coolFormat(d, iteration + 1));
	}

}
