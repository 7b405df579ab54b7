// Stand-in for AChartEngine (org.achartengine), which is not served here: a pie of a CategorySeries, one renderer colour per slice.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
	private final CategorySeries mDataset;
	private final DefaultRenderer mRenderer;

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		DefaultRenderer r = mRenderer;
		drawTitle(canvas, paint, r, width);
		int[] m = r.margins;
		float cx = (m[1] + width - m[3]) / 2f, cy = (m[0] + height - m[2]) / 2f;
		float radius = Math.min(width - m[1] - m[3], height - m[0] - m[2]) / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		double total = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			total += mDataset.getValue(i);
		}
		float angle = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			float sweep = (float) (mDataset.getValue(i) * 360 / total);
			paint.setColor(r.renderers.get(i).color);
			canvas.drawArc(oval, angle, sweep, true, paint);
			if (r.showLabels) {
				double mid = Math.toRadians(angle + sweep / 2);
				paint.setColor(r.labelsColor);
				canvas.drawText(mDataset.getCategory(i), cx + (float) Math.cos(mid) * radius * 0.65f,
						cy + (float) Math.sin(mid) * radius * 0.65f + r.labelsTextSize / 3, paint);
			}
			angle += sweep;
		}
	}
}
