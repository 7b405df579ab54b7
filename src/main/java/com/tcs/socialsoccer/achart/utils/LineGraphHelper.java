/*
 * Builds a clickable achartengine line chart from a LineGraph, with one XYSeries per LineModel
 * whose points sit at x equal to their index and y equal to the PlottingPoint value.
 * getLineGraphView first resets state and generates the dataset, which sets the axis ranges and
 * yMaxValue. It then configures the renderer, whose y labels depend on those values, so the order
 * matters. A single point on the first line gives a plain LineChart with visible dots, and
 * anything else gives a smoothed CubicLineChart with points hidden. X labels come from the first
 * line's dates, colours come from the static palettes chosen by the sentiment flag, and clicks
 * pass the point index to the listener.
 */
package com.tcs.socialsoccer.achart.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.LineGraph;
import com.tcs.socialsoccer.bean.LineModel;
import com.tcs.socialsoccer.bean.PlottingPoint;
import com.tcs.socialsoccer.constants.Constants;
import com.tcs.socialsoccer.interfaces.LinePointClickListener;
import com.tcs.socialsoccer.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.chart.CubicLineChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineGraphHelper {

	private XYMultipleSeriesRenderer mMultiRenderer;

	private XYMultipleSeriesDataset mDataset;

	private Context mContext;

	private LineGraph mLineGraph;

	private XYChart mChart;

	private DisplayMetrics mMetrics;

	/**
	 * Largest y value across all lines, written by generateLineGraphDataset and read by
	 * addYTextlabel; it stays 0.0 when there are no lines.
	 */
	private Double yMaxValue = 0.0;

	/**
	 * Colours by line index for non-sentiment graphs; a fifth line or more falls back to red in
	 * getLineColorCode.
	 */
	public static String[] dColorCodeList = new String[] { "#F4FA58",
			"#A9E2F3", "#AC58FA", "#FFBF00" };

	public static int[] dLegendDrawableList = new int[] { R.drawable.legend_1,
			R.drawable.legend_2, R.drawable.legend_3, R.drawable.legend_4 };

	/**
	 * For sentiment graphs, the first line is green and the second red.
	 */
	public static String[] sColorCodeList = new String[] { "#00FF00", "#FF0000" };

	private View lineChartView = null;

	private LinePointClickListener pointClickListener;

	public LineGraphHelper(Context context, LineGraph lineGraph) {
		this.mContext = context;
		this.mLineGraph = lineGraph;
		init();
	}

	private void init() {
		mMultiRenderer = new XYMultipleSeriesRenderer();
		mDataset = new XYMultipleSeriesDataset();
		mMetrics = mContext.getResources().getDisplayMetrics();
	}

	public View getLineGraphView() {
		// Each call starts from a fresh renderer and dataset, so a later call adds no second set of
		// lines and scales the sizes only once.
		init();
		generateLineGraphDataset();
		configureLineGraphRenderer();
		// Counts only the first series, and with one point no curve can be drawn, so the dot is
		// enlarged to stay visible; the 0.14f value is the cubic smoothing passed to the library.
		if (getGraphPointsCount() == 1) {
			mMultiRenderer.setPointSize(convertDiptoPixel(mMultiRenderer
					.getPointSize()));
			mChart = new LineChart(mDataset, mMultiRenderer);
		} else {
			mMultiRenderer.setPointSize(0);
			mChart = new CubicLineChart(mDataset, mMultiRenderer, 0.14f);
		}
		lineChartView = new GraphicalView(mContext, mChart);
		lineChartView.setOnClickListener(onPointClick);
		return lineChartView;
	}

	public void configureLineGraphRenderer() {
		if (mMultiRenderer != null) {
			// Turns off the automatic numeric labels so only the text labels added below appear;
			// this also replaces the setYLabels(5) made during dataset generation.
			mMultiRenderer.setXLabels(0);
			mMultiRenderer.setYLabels(0);
			mMultiRenderer.setXTitle(getXAxisTitle());
			mMultiRenderer.setXLabelsColor(Color.WHITE);
			mMultiRenderer.setLabelsTextSize(convertDiptoPixel(mMultiRenderer
					.getLabelsTextSize()));
			mMultiRenderer.setXLabelsAlign(Paint.Align.CENTER);
			mMultiRenderer.setAxisTitleTextSize(convertDiptoPixel(mMultiRenderer
					.getAxisTitleTextSize()));
			mMultiRenderer.setYLabelsColor(0, Color.WHITE);
			mMultiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
			mMultiRenderer.setShowLegend(false);
			addXTextLabel();
			addYTextlabel();
			mMultiRenderer.setPanEnabled(false, false);
			mMultiRenderer.setZoomEnabled(false, false);
			mMultiRenderer.setZoomButtonsVisible(false);
			// achartengine reads these as top, left, bottom, right, and the bottom value comes
			// from the density bucket.
			mMultiRenderer.setMargins(new int[] {
					(int) convertDiptoPixel(20),
					(int) convertDiptoPixel(30),
					(int) convertDiptoPixel(getBootomMargin()),
					(int) convertDiptoPixel(0) });
			mMultiRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
			mMultiRenderer.setLabelsColor(Color.WHITE);
		}
	}

	/**
	 * Labels every xOffset-th point of the first line at x = i - 1, matching the series index. For
	 * example, 10 points make getXMaxValue 11 and the offset 3, so labels go at indexes 2, 5 and
	 * 8.
	 */
	private void addXTextLabel() {
		if (mLineGraph != null) {
			ArrayList<LineModel> mLineList = mLineGraph.getmLineModelList();
			if (mLineList != null && !mLineList.isEmpty()) {
				LineModel lineModel = mLineList.get(0);
				ArrayList<PlottingPoint> list = lineModel.getPlottingPoints();
				if (list != null && !list.isEmpty()) {
					int xOffset = getXOffset();
					for (int i = xOffset; i <= list.size(); i += xOffset) {
						PlottingPoint point = list.get(i - 1);
						String label = getXLabel(point.getX());
						mMultiRenderer.addXTextLabel(i - 1, label);
					}
				}
			}
		}
	}

	/**
	 * Worked values: yMaxValue 250 gives 5 intervals with diff 50, so format labels 0 to 250.
	 * yMaxValue 2.5 gives 2 intervals with diff 1.25, so labels 0, 1, 2 sit at 0, 1.25, 2.5.
	 * yMaxValue 0 gives one interval with both labels 0. The trailing spaces pad the labels away
	 * from the axis.
	 */
	private void addYTextlabel() {
		// At most five intervals, fewer when yMaxValue is below 5, and at least one. The cast truncates.
		int labelCount = (int) (yMaxValue < 5 ? Math.max(yMaxValue, 1) : 5);
		double diff = yMaxValue / labelCount;
		double yOffset = mMultiRenderer.getYAxisMax() / labelCount;
		// Spacing of 100 or more switches to coolFormat. For example, yMaxValue 1000 gives diff
		// 200 and labels "0k", "0.2k", "0.4k" up to "1k".
		if (diff < 100) {
			for (int i = 0; i <= labelCount; i++) {
				double yLbl = i * yOffset;
				mMultiRenderer.addYTextLabel(yLbl, format((int) (i * diff))
						+ "  ");
			}
		} else {
			for (int i = 0; i <= labelCount; i++) {
				double yLbl = i * yOffset;
				mMultiRenderer.addYTextLabel(yLbl, coolFormat(i * diff, 0)
						+ "  ");
			}
		}
	}

	/**
	 * A null date, or a graph type other than day or hour, gives an empty label.
	 */
	private String getXLabel(Date date) {
		String label = "";
		if (date != null) {
			int graphType = mLineGraph.getGraphType();
			if (graphType == Constants.DAY_GRAPH) {
				label = DateUtils.getDateString(date);
			} else if (graphType == Constants.HOUR_GRAPH) {
				label = DateUtils.getTimeString(date);
			}
		}
		return label;
	}

	private String getXAxisTitle() {
		String title = "";
		if (mLineGraph != null) {
			int graphType = mLineGraph.getGraphType();
			if (graphType == Constants.DAY_GRAPH) {
				title = "Days";
			} else if (graphType == Constants.HOUR_GRAPH) {
				title = "Hours";
			}
		}
		return title;
	}

	/**
	 * Switches to every third label once the first line has 8 or more points, since getXMaxValue
	 * adds one to the count.
	 */
	private int getXOffset() {
		int offset = 1;
		double endPoint = getXMaxValue();
		if (endPoint > 8) {
			offset = 3;
		}
		return offset;
	}

	/**
	 * Returns the point count plus one, so indexes 0 to n-1 leave room before the axis end; with
	 * no points it returns 1.0.
	 */
	private double getXMaxValue() {
		double maxValue = 0;
		if (mLineGraph != null) {
			ArrayList<LineModel> mLineList = mLineGraph.getmLineModelList();
			if (mLineList != null && !mLineList.isEmpty()) {
				LineModel lineModel = mLineList.get(0);
				ArrayList<PlottingPoint> list = lineModel.getPlottingPoints();
				if (list != null && !list.isEmpty()) {
					maxValue = list.size();
				}
			}
		}
		return maxValue + 1.0;
	}

	/**
	 * Even a LineModel with no points gets an empty series and a renderer, which keeps colour
	 * indexes aligned with line positions.
	 */
	private void generateLineGraphDataset() {
		if (mLineGraph != null) {
			ArrayList<LineModel> mLineList = mLineGraph.getmLineModelList();
			if (mLineList != null && !mLineList.isEmpty()) {
				double yMax = 0;
				for (int i = 0; i < mLineList.size(); i++) {
					LineModel lineModel = mLineList.get(i);
					XYSeries xySeries = new XYSeries(lineModel.getName());
					ArrayList<PlottingPoint> plottingPointList = lineModel
							.getPlottingPoints();
					if (plottingPointList != null
							&& !plottingPointList.isEmpty()) {
						for (int j = 0; j < plottingPointList.size(); j++) {
							PlottingPoint plottingPoint = plottingPointList
									.get(j);
							double value = plottingPoint.getY();
							// yMax starts at 0, so all-negative data leaves the y-axis max at 0.
							if (!(yMax > value)) {
								yMax = value;
							}
							xySeries.add(j, plottingPoint.getY());
						}
					}
					XYSeriesRenderer renderer = new XYSeriesRenderer();
					renderer.setLineWidth(convertDiptoPixel(2));
					renderer.setColor(getLineColorCode(i));
					renderer.setPointStyle(PointStyle.CIRCLE);
					renderer.setFillPoints(true);
					renderer.setDisplayChartValues(false);
					mDataset.addSeries(xySeries);
					mMultiRenderer.addSeriesRenderer(renderer);
				}
				// The x range runs from -1 to n + 1, leaving space on both sides of the points at
				// indexes 0 to n-1.
				mMultiRenderer.setXAxisMax(getXMaxValue());
				mMultiRenderer.setYAxisMin(0);
				mMultiRenderer.setXAxisMin(-1);
				setYMaxValue(yMax);
				mMultiRenderer.setYAxisMax(yMax);
				mMultiRenderer.setYLabels(5);
			}
		}
	}

	/**
	 * An index past the palette throws and is caught, so for example a third sentiment line is
	 * drawn red.
	 */
	private int getLineColorCode(int position) {
		int colorCode = Color.RED;
		try {
			if (mLineGraph.isSentiment()) {
				colorCode = Color.parseColor(sColorCodeList[position]);
			} else {
				colorCode = Color.parseColor(dColorCodeList[position]);
			}
		} catch (Exception e) {
			// ignore
		}
		return colorCode;
	}

	private void setYMaxValue(Double yMaxValue) {
		this.yMaxValue = yMaxValue;
	}

	/**
	 * Densities not listed here, such as low, get a bottom margin of 0 before conversion.
	 */
	private int getBootomMargin() {
		int bottomMargin = 0;
		switch (mMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			bottomMargin = 10;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			bottomMargin = 20;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			bottomMargin = 25;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			bottomMargin = 30;
			break;
		}
		return bottomMargin;
	}

	private float convertDiptoPixel(float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dipValue,
				mMetrics);
	}

	View.OnClickListener onPointClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SeriesSelection seriesSelection = ((GraphicalView) lineChartView)
					.getCurrentSeriesAndPoint();
			if (seriesSelection != null && pointClickListener != null) {
				pointClickListener.onLineClick(seriesSelection.getPointIndex());
			}
		}
	};

	public void setPointClickListener(LinePointClickListener linePointClickListener) {
		this.pointClickListener = linePointClickListener;
	}

	/**
	 * Indexed by the engineering exponent divided by 3, so exponent 3 picks "k" and exponent 6
	 * picks "m".
	 */
	private static String[] suffix = new String[] { "", "k", "m", "b", "t" };
	private static int MAX_LENGTH = 4;

	/**
	 * "##0E0" gives engineering notation. For example 50 becomes "50E0", and the E0 is replaced by
	 * an empty suffix to give "50".
	 */
	private static String format(double value) {
		NumberFormat formatter = new DecimalFormat("##0E0");
		String formattedNumber = formatter.format(value);
		// Replace the number after the 'E' with the correct suffix.
		formattedNumber = formattedNumber.replaceAll(
				"E[0-9]",
				suffix[Character.getNumericValue(formattedNumber
						.charAt(formattedNumber.length() - 1)) / 3]);
		while (formattedNumber.length() > MAX_LENGTH
				|| formattedNumber.matches("[0-9]+\\.[a-z]")) {
			formattedNumber = formattedNumber.substring(0,
					formattedNumber.length() - 2)
					+ formattedNumber.substring(formattedNumber.length() - 1);
		}
		return formattedNumber;
	}

	/**
	 * Truncates to thousands with one decimal and recurses with the next suffix while the result
	 * is 1000 or more. For example 1,500,000 gives 1500.0, which recurses to 1.5 and returns
	 * "1.5m"; 0 gives "0k".
	 */
	private static String coolFormat(double n, int iteration) {
		double d = ((long) n / 100) / 10.0;
		boolean isRound = (d * 10) % 10 == 0;// true if the decimal part is
												// equal to 0 (then it's trimmed
												// anyway)
		return (d < 1000 ? // this determines the class, i.e. 'k', 'm' etc
				((d > 99.9 || isRound || (!isRound && d > 9.99) ? // this decides
																	// whether
																	// to trim
																	// the
																	// decimals
						(int) d * 10 / 10
						: d + "" // (int) d * 10 / 10 drops the decimal
				) + "" + c[iteration]) : coolFormat(d, iteration + 1));
	}

	private static char[] c = new char[] { 'k', 'm', 'b', 't' };

	/**
	 * Looks only at the first series, so other lines do not affect the choice of chart type.
	 */
	private int getGraphPointsCount() {
		int count = 0;
		if (mDataset != null) {
			int seriesCount = mDataset.getSeriesCount();
			if (seriesCount > 0) {
				XYSeries xySeries = mDataset.getSeriesAt(0);
				count = xySeries.getItemCount();
			}
		}
		return count;
	}

}
