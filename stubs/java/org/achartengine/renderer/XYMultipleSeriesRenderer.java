// Stand-in for AChartEngine (org.achartengine), which is not served here: axes, labels, bars and touch settings of an XY chart.
package org.achartengine.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	public String xTitle = "", yTitle = "";
	public float axisTitleTextSize = 12;
	public float legendTextSize = 12;
	public int marginsColor;
	public boolean clickEnabled;
	public int selectableBuffer = 15;
	public boolean showAxes = true;
	public boolean showGridX, showGridY;
	public double xAxisMin = Double.MAX_VALUE, xAxisMax = -Double.MAX_VALUE;
	public double yAxisMin = Double.MAX_VALUE, yAxisMax = -Double.MAX_VALUE;
	public int xLabels = 5, yLabels = 5;
	public final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	public final Map<Double, String> yTextLabels = new HashMap<Double, String>();
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
	public int xLabelsColor = Color.LTGRAY, yLabelsColor = Color.LTGRAY;
	public double barSpacing;
	public float barWidth = -1;
	public float pointSize = 3;
	// Per-bar extras, keyed by the bar's x value (the app's list index).
	public final SparseIntArray barColors = new SparseIntArray();
	public final SparseArray<Bitmap> eventBitmaps = new SparseArray<Bitmap>();
	public final SparseArray<String> penaltyCounts = new SparseArray<String>();

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	public void setShowGrid(boolean showGrid) {
		showGridX = showGrid;
		showGridY = showGrid;
	}

	public void setShowGridY(boolean showGrid) {
		showGridY = showGrid;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	// One Y scale only, so the scale index is not kept.
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void addBarColor(int barIndex, String color) {
		barColors.put(barIndex, Color.parseColor(color));
	}

	public void addEventBitmap(int barIndex, Bitmap icon) {
		eventBitmaps.put(barIndex, icon);
	}

	public void addPenaltyCount(int barIndex, String count) {
		penaltyCounts.put(barIndex, count);
	}

	// The stand-in draws a static chart on the view's own background: no pan, zoom, legend fitting
	// or background fill.
	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}
}
