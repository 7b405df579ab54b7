/*
 * Draws a white 5-pixel outlined circle at the view's centre, with a horizontal line at half
 * height running from each side edge to the circle. Everything is sized from the current width and
 * height on each draw.
 */
package com.tcs.socialsoccer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CenterCircleView extends View {
		
		public CenterCircleView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initView(context, attrs);
		}

		public CenterCircleView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context, attrs);
		}

		public CenterCircleView(Context context) {
			super(context);
			initView(context, null);
		}

		private void initView(Context context, AttributeSet attrs) {
		
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			draw(canvas, getWidth(), getHeight());
		}
		
		private void draw(Canvas c, int width, int height){
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(5);
			paint.setAntiAlias(true);
			
			paint.setStrokeCap(Paint.Cap.BUTT);
			paint.setStyle(Paint.Style.STROKE);
			// The radius is one sixth of the shorter side less 5. For example, 600 by 900 gives a
			// maximum of 100 and a radius of 95.
			int maxRadius = 0;
			if(width < height)
				maxRadius = width / 6 ;
			else 
				maxRadius = height / 6 ;
			
			int centerXPoint = width/2;
			int centerYPoint = height/2;
			int radius = maxRadius - 5;
			
			c.drawCircle(centerXPoint, centerYPoint, radius, paint);
			
			// The two segments stop at the circle's left and right edges, so the line does not
			// cross the circle.
			c.drawLine(0, height/2, width/2 - radius, height/2, paint);
			c.drawLine(width/2 + radius, height/2, width, height/2, paint);
		}
		

	}
