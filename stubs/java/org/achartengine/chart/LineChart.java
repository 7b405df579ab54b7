// Stand-in for AChartEngine (org.achartengine), which is not served here: a line through each series' points, with optional point markers.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	// points holds x0, y0, x1, y1, ... in screen coordinates.
	protected Path path(float[] points) {
		Path path = new Path();
		path.moveTo(points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			path.lineTo(points[i], points[i + 1]);
		}
		return path;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, int index, XYSeries series, XYSeriesRenderer renderer) {
		int n = series.getItemCount();
		float[] points = new float[n * 2];
		for (int j = 0; j < n; j++) {
			points[2 * j] = toX(series.getX(j));
			points[2 * j + 1] = toY(series.getY(j));
		}
		paint.setColor(renderer.color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(renderer.lineWidth);
		if (n > 1) {
			canvas.drawPath(path(points), paint);
		}
		float size = mRenderer.pointSize;
		for (int j = 0; j < n; j++) {
			if (renderer.pointStyle == PointStyle.CIRCLE && size > 0) {
				paint.setColor(renderer.color);
				paint.setStyle(renderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(points[2 * j], points[2 * j + 1], size, paint);
			}
			drawValue(canvas, paint, renderer, series.getY(j), points[2 * j], points[2 * j + 1] - size - 4);
		}
		paint.setStrokeWidth(0);
	}
}
