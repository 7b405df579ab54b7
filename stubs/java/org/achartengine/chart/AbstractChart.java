// Stand-in for AChartEngine (org.achartengine), which is not served here: base of the charts a GraphicalView draws.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public abstract class AbstractChart {

	public abstract void draw(Canvas canvas, int width, int height, Paint paint);

	public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y, int width, int height) {
		return null;
	}

	protected void drawTitle(Canvas canvas, Paint paint, DefaultRenderer renderer, int width) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.labelsColor);
		paint.setTextSize(renderer.labelsTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.chartTitle, width / 2f, (renderer.margins[0] + renderer.labelsTextSize) / 2, paint);
	}
}
