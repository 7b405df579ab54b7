// Stand-in for AChartEngine (org.achartengine), which is not served here: a view that draws its chart and remembers the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {
	private final AbstractChart mChart;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mTouched;
	private float mTouchX, mTouchY;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		mChart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mChart.draw(canvas, getWidth(), getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouched = true;
		mTouchX = event.getX();
		mTouchY = event.getY();
		return super.onTouchEvent(event);
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		return mTouched ? mChart.getSeriesAndPointForScreenCoordinate(mTouchX, mTouchY, getWidth(), getHeight()) : null;
	}
}
