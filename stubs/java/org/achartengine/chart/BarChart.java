// Stand-in for AChartEngine (org.achartengine), which is not served here: bars per point, side by side (DEFAULT) or drawn over each other (STACKED).
package org.achartengine.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {

	public enum Type {
		DEFAULT, STACKED
	}

	private final Type mType;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
		mBars = true;
	}

	private RectF bar(int series, double x, double y) {
		float width = mRenderer.barWidth > 0 ? mRenderer.barWidth : (float) ((toX(1) - toX(0)) / (1 + mRenderer.barSpacing));
		float cx = toX(x), top = toY(y), base = toY(0);
		if (mType == Type.DEFAULT) {
			int n = mDataset.getSeriesCount();
			width /= n;
			cx += (series - (n - 1) / 2f) * width;
		}
		return new RectF(cx - width / 2, Math.min(top, base), cx + width / 2, Math.max(top, base));
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, int index, XYSeries series, XYSeriesRenderer renderer) {
		for (int j = 0; j < series.getItemCount(); j++) {
			int key = (int) series.getX(j);
			RectF bar = bar(index, series.getX(j), series.getY(j));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mRenderer.barColors.get(key, renderer.color));
			canvas.drawRect(bar, paint);
			float cx = bar.centerX(), above = bar.top - 2, iconHalf = 0;
			Bitmap icon = mRenderer.eventBitmaps.get(key);
			if (icon != null) {
				iconHalf = icon.getWidth() / 2f;
				canvas.drawBitmap(icon, cx - iconHalf, above - icon.getHeight(), null);
			}
			String count = mRenderer.penaltyCounts.get(key);
			if (count != null) {
				paint.setColor(mRenderer.labelsColor);
				paint.setTextSize(mRenderer.labelsTextSize);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(count, cx + iconHalf + 2, above, paint);
			}
			drawValue(canvas, paint, renderer, series.getY(j), cx, above - 2);
		}
	}

	// Screen distance from a touch to the bar's rectangle. Zero entries of a stacked chart only hold
	// the place of another series' bar, so they cannot be picked.
	@Override
	protected float distance(int series, double x, double y, float touchX, float touchY) {
		if (mType == Type.STACKED && y == 0) {
			return Float.MAX_VALUE;
		}
		RectF bar = bar(series, x, y);
		return (float) Math.hypot(Math.max(0, Math.max(bar.left - touchX, touchX - bar.right)),
				Math.max(0, Math.max(bar.top - touchY, touchY - bar.bottom)));
	}
}
