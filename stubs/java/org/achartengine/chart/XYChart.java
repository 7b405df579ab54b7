// Stand-in for AChartEngine (org.achartengine), which is not served here: axes, labels and legend of line and bar charts, scaled to the axis limits and the data.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.Map;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart extends AbstractChart {
	protected final XYMultipleSeriesDataset mDataset;
	protected final XYMultipleSeriesRenderer mRenderer;
	protected boolean mBars;
	private float mLeft, mTop, mRight, mBottom;
	private double mMinX, mMaxX, mMinY, mMaxY;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	protected abstract void drawSeries(Canvas canvas, Paint paint, int index, XYSeries series, XYSeriesRenderer renderer);

	protected float toX(double x) {
		return (float) (mLeft + (x - mMinX) * (mRight - mLeft) / (mMaxX - mMinX));
	}

	protected float toY(double y) {
		return (float) (mBottom - (y - mMinY) * (mBottom - mTop) / (mMaxY - mMinY));
	}

	// The visible range covers both the renderer's axis limits and all data, so nothing needs panning.
	private void layout(int width, int height) {
		XYMultipleSeriesRenderer r = mRenderer;
		mLeft = r.margins[1];
		mTop = r.margins[0];
		mRight = width - r.margins[3];
		// A shown legend goes below the x labels' line, so both are reserved.
		mBottom = height - r.margins[2] - (r.showLegend ? r.legendTextSize * 2 + r.labelsTextSize * 4 / 3 : 0);
		double pad = mBars ? 0.5 : 0;
		mMinX = r.xAxisMin;
		mMaxX = r.xAxisMax;
		mMinY = mBars ? Math.min(r.yAxisMin, 0) : r.yAxisMin;
		mMaxY = r.yAxisMax;
		// This differs from AChartEngine, which uses an axis limit exactly as set and clips data
		// beyond it; it widens only to the data on axes with no limit set.
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			if (s.getItemCount() > 0) {
				mMinX = Math.min(mMinX, s.getMinX() - pad);
				mMaxX = Math.max(mMaxX, s.getMaxX() + pad);
				mMinY = Math.min(mMinY, s.getMinY());
				mMaxY = Math.max(mMaxY, s.getMaxY());
			}
		}
		if (mMinX >= mMaxX) {
			mMinX = mMinX > mMaxX ? 0 : mMinX - 1;
			mMaxX = mMinX + 2;
		}
		if (mMinY >= mMaxY) {
			mMinY = mMinY > mMaxY ? 0 : mMinY - 1;
			mMaxY = mMinY + 2;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		XYMultipleSeriesRenderer r = mRenderer;
		layout(width, height);
		canvas.save();
		canvas.clipOutRect(mLeft, mTop, mRight, mBottom);
		canvas.drawColor(r.marginsColor);
		canvas.restore();
		drawTitle(canvas, paint, r, width);
		paint.setStrokeWidth(0);
		if (r.showAxes) {
			canvas.drawLine(mLeft, mTop, mLeft, mBottom, paint);
			canvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
		}
		labels(canvas, paint, true, r.xLabels, r.xTextLabels, mMinX, mMaxX);
		labels(canvas, paint, false, r.yLabels, r.yTextLabels, mMinY, mMaxY);
		paint.setColor(r.labelsColor);
		paint.setTextSize(r.axisTitleTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float midY = (mTop + mBottom) / 2;
		canvas.drawText(r.xTitle, (mLeft + mRight) / 2, mBottom + r.labelsTextSize * 4 / 3 + r.axisTitleTextSize, paint);
		canvas.save();
		canvas.rotate(-90, r.axisTitleTextSize, midY);
		canvas.drawText(r.yTitle, r.axisTitleTextSize, midY, paint);
		canvas.restore();
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			drawSeries(canvas, paint, i, mDataset.getSeriesAt(i), (XYSeriesRenderer) r.renderers.get(i));
		}
		if (r.showLegend) {
			float size = r.legendTextSize, x = mLeft, y = height - size * 0.6f;
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(size);
			paint.setTextAlign(Paint.Align.LEFT);
			for (int i = 0; i < mDataset.getSeriesCount(); i++) {
				String title = mDataset.getSeriesAt(i).getTitle();
				paint.setColor(r.renderers.get(i).color);
				canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
				x += size * 1.2f;
				canvas.drawText(title, x, y, paint);
				x += paint.measureText(title) + size;
			}
		}
	}

	private void labels(Canvas canvas, Paint paint, boolean xAxis, int count, Map<Double, String> texts, double min, double max) {
		XYMultipleSeriesRenderer r = mRenderer;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r.labelsTextSize);
		paint.setColor(xAxis ? r.xLabelsColor : r.yLabelsColor);
		paint.setTextAlign(xAxis ? r.xLabelsAlign : r.yLabelsAlign);
		for (int i = 0; count > 0 && i <= count; i++) {
			double v = min + i * (max - min) / count;
			label(canvas, paint, xAxis, v, format(v));
		}
		for (Map.Entry<Double, String> e : texts.entrySet()) {
			if (e.getKey() >= min && e.getKey() <= max) {
				label(canvas, paint, xAxis, e.getKey(), e.getValue());
			}
		}
	}

	private void label(Canvas canvas, Paint paint, boolean xAxis, double value, String text) {
		XYMultipleSeriesRenderer r = mRenderer;
		if (xAxis) {
			float x = toX(value);
			canvas.drawText(text, x, mBottom + r.labelsTextSize * 4 / 3, paint);
			if (r.showGridX) {
				canvas.drawLine(x, mTop, x, mBottom, paint);
			}
		} else {
			float y = toY(value);
			canvas.drawText(text, mLeft - 4, y + r.labelsTextSize / 3, paint);
			if (r.showGridY) {
				canvas.drawLine(mLeft, y, mRight, y, paint);
			}
		}
	}

	protected static String format(double value) {
		return new DecimalFormat("0.#").format(value);
	}

	protected void drawValue(Canvas canvas, Paint paint, XYSeriesRenderer renderer, double value, float x, float y) {
		if (renderer.displayChartValues) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.color);
			paint.setTextSize(renderer.chartValuesTextSize);
			paint.setTextAlign(renderer.chartValuesTextAlign);
			canvas.drawText(format(value), x, y, paint);
		}
	}

	// Screen distance from a touch to the drawn point.
	protected float distance(int series, double x, double y, float touchX, float touchY) {
		return (float) Math.hypot(toX(x) - touchX, toY(y) - touchY);
	}

	@Override
	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y, int width, int height) {
		if (!mRenderer.clickEnabled) {
			return null;
		}
		layout(width, height);
		SeriesSelection nearest = null;
		float min = mRenderer.selectableBuffer;
		for (int i = 0; i < mDataset.getSeriesCount(); i++) {
			XYSeries s = mDataset.getSeriesAt(i);
			for (int j = 0; j < s.getItemCount(); j++) {
				float d = distance(i, s.getX(j), s.getY(j), x, y);
				if (d < min) {
					min = d;
					nearest = new SeriesSelection(i, j, s.getX(j));
				}
			}
		}
		return nearest;
	}
}
