/*
 * Builds a clickable achartengine bar chart view with one bar per Sentiment in a BarGraph, each
 * bar as tall as that sentiment's total tweet count. getBarGraphView fills a fresh dataset and
 * adds a single green series renderer. It then applies display settings that rescale the
 * renderer's default margins and text sizes for the screen, and wraps a BarChart in a
 * GraphicalView. A click on that view finds the touched bar and passes its index to the listener
 * given to setBarClickListener, so that listener must be set before a bar is clicked.
 */
package com.tcs.socialsoccer.achart.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tcs.socialsoccer.bean.BarGraph;
import com.tcs.socialsoccer.bean.Sentiment;
import com.tcs.socialsoccer.interfaces.BarClickListener;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarGraphHelper {
	private BarChart chart;

	private XYMultipleSeriesDataset mDataset;

	private XYMultipleSeriesRenderer renderer;

	private DisplayMetrics mMetrics;

	private Context mContext;

	private BarGraph mBarGraph;

	/**
	 * Holds the view from the latest getBarGraphView call, so the click handler resolves touches
	 * against the most recently built chart.
	 */
	private View barChartView = null;

	private BarClickListener mBarClickListener;

	public BarGraphHelper(Context context, BarGraph barGraph) {
		this.mContext = context;
		this.mBarGraph = barGraph;
		init();
	}

	/**
	 * Creates an empty renderer and dataset and caches the display metrics that dipToPixels needs.
	 */
	private void init() {
		renderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		mMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Returns view for chart.view is generated only when passed renderer
	 * instance is not null.
	 */
	public View getBarGraphView() {
		if (renderer == null) {
			return null;
		}
		// The dataset, series renderer and settings must all exist before the BarChart is built.
		// Each call starts from a fresh renderer and dataset, so a later call adds no second series
		// and scales the margins and text sizes only once.
		init();
		getBarGraphDataset();
		renderer = getBarRenderer();
		setBarGraphSettings();
		chart = new BarChart(mDataset, renderer, BarChart.Type.DEFAULT);
		barChartView = new GraphicalView(mContext, chart);
		barChartView.setOnClickListener(onBarClick);
		return barChartView;
	}

	private void setBarGraphSettings() {
		if (renderer != null) {
			renderer.setXLabelsColor(Color.WHITE);
			renderer.setYLabelsColor(0, Color.WHITE);
			renderer.setShowAxes(true);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setBarSpacing(1);
			renderer.setShowGrid(false);
			// Margins are read back from the renderer's current values and converted, so with a
			// scale factor of 2 a margin of 20 becomes 40 pixels.
			int margins[] = renderer.getMargins();
			renderer.setMargins(new int[] { (int) dipToPixels(margins[0]),
					(int) dipToPixels(margins[1]),
					(int) dipToPixels(margins[2]),
					(int) dipToPixels(margins[3]) });
			// Alpha 0 makes the margin area fully transparent, whatever the other channels hold.
			renderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
			renderer.setLabelsColor(Color.WHITE);
			renderer.setAxisTitleTextSize(dipToPixels(renderer
					.getAxisTitleTextSize()));
			renderer.setShowGridY(false);
			renderer.setShowLegend(false);
			renderer.setLabelsTextSize(dipToPixels(renderer.getLabelsTextSize()));
			renderer.setZoomButtonsVisible(false);
			renderer.setPanEnabled(true, false);
			renderer.setZoomEnabled(false, false);
			renderer.setClickEnabled(true);
			// Widens the hit area around each bar by 10, which makes getCurrentSeriesAndPoint in
			// the click handler more likely to return a selection.
			renderer.setSelectableBuffer(10);
		}
	}

	/**
	 * Fills the dataset for the graph with the total tweet counts.
	 */
	private void getBarGraphDataset() {
		// With a null graph or an empty list, no series is added and the chart draws with no bars.
		if (mBarGraph != null) {
			CategorySeries barSeries = new CategorySeries("Positive");
			ArrayList<Sentiment> list = mBarGraph.getSentimentList();
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					Sentiment sentiment = list.get(i);
					barSeries.add(sentiment.getTotalTweetCount());
				}
				mDataset.addSeries(barSeries.toXYSeries());
			}
		}
	}

	/**
	 * Returns XYMultipleSeriesRenderer instance for bar chart.
	 */
	public XYMultipleSeriesRenderer getBarRenderer() {
		// Adds one more series renderer to the current renderer on each call, so it must run once
		// per fresh renderer to match the single series in the dataset.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.parseColor("#5FB356"));
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(dipToPixels(r.getChartValuesTextSize()));
		r.setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	/**
	 * Uses the SP unit, so the result is scaled by the user's font scale as well as by screen
	 * density.
	 */
	private float dipToPixels(float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dipValue,
				mMetrics);
	}

	View.OnClickListener onBarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Null when the last touch did not land on a bar within the selectable buffer, and
			// then no listener call is made.
			SeriesSelection seriesSelection = ((GraphicalView)barChartView).getCurrentSeriesAndPoint();
			if(seriesSelection!=null){
				mBarClickListener.onBarClick(seriesSelection.getPointIndex());
			}
		}
	};

	public void setBarClickListener(BarClickListener barClickListener) {
		this.mBarClickListener = barClickListener;
	}
}
