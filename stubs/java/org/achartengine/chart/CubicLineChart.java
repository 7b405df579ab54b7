// Stand-in for AChartEngine (org.achartengine), which is not served here: a line chart whose lines are smoothed with cubic curves.
package org.achartengine.chart;

import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class CubicLineChart extends LineChart {
	private final float mSmoothness;

	public CubicLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
		super(dataset, renderer);
		mSmoothness = smoothness;
	}

	// Each control point follows the slope between the neighbouring points, scaled by the smoothness.
	@Override
	protected Path path(float[] p) {
		Path path = new Path();
		path.moveTo(p[0], p[1]);
		int last = p.length - 2;
		for (int i = 0; i < last; i += 2) {
			int a = Math.max(i - 2, 0), d = Math.min(i + 4, last);
			path.cubicTo(p[i] + (p[i + 2] - p[a]) * mSmoothness, p[i + 1] + (p[i + 3] - p[a + 1]) * mSmoothness,
					p[i + 2] - (p[d] - p[i]) * mSmoothness, p[i + 3] - (p[d + 1] - p[i + 1]) * mSmoothness,
					p[i + 2], p[i + 3]);
		}
		return path;
	}
}
