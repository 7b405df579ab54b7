// Stand-in for AChartEngine (org.achartengine), which is not served here: how one line or bar series is drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	public float lineWidth = 1;
	/**
	 * Without a setPointStyle call this stays null in the stub, whereas AChartEngine's
	 * XYSeriesRenderer starts with PointStyle.POINT.
	 */
	public PointStyle pointStyle;
	public boolean fillPoints;
	public boolean displayChartValues;
	public float chartValuesTextSize = 10;
	public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}
}
