package com.tcs.socialsoccer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.tcs.socialsoccer.bean.TrendSentiment;

import java.util.ArrayList;

/**
 * This class represents custom view to display pie chart of three slides using
 * Canvas with animation (PieChart for SentimentAnalysis)
 * 
 */
public class SentimentalPieChart extends View {

	/**
	 * Constructor to initialize a new Custom View for the specified context.
	 * 
	 * @param context
	 *            The context of the application
	 */
	public SentimentalPieChart(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructs a new custom view for the specified context and attributes.
	 * 
	 * @param context
	 *            The context of the application
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public SentimentalPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Constructs a new custom view for the specified context and attributes.
	 * 
	 * @param context
	 *            The context of the application
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyleAttr
	 *            The default style to apply to this view.
	 */
	public SentimentalPieChart(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private int mWidth;
	private int mHeight;

	private Paint mPaint;
	private Paint arcPaint;
	private Paint textPaint;
	private Paint linePaint;

	/** Sentiment entry currently being processed */
	private TrendSentiment mModel;

	private int mRadius;
	private Paint mRectPaint;
	private RectF outterCircleRect;
	private RectF rect;
	/** Global Start Angle of arc drawing */
	private float mStartAngle = -90;
	/** List of all Trends */
	private ArrayList<TrendSentiment> valueList;

	private float arcValue1, arcValue2, arcValue3;
	private float arc1Angle, arc2Angle, arc3Angle;

	/** Flag to determine pie wise spinning flag */
	private boolean stopArc1 = false, stopArc2 = false, stopArc3 = false;

	private float progress;
	private float progress1;

	/** Variable to track speed of spin animation */
	private int spinSpeed = 10;
	/** Variable to track delay of spin animation */
	private int delayMillis = 0;
	/** Sweep angles of arcs */
	private float arcAngle1, arcAngle2, arcAngle3;
	private float progress2 = 0;
	public boolean isSpinning = true;
	private boolean isBackSpinning = false;

	private double cosValue;

	private double sinValue;

	private float shortRadius;
	private double rAngle;
	private float sweepAngle;
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	private int extra;
	private float tweetPercentage;
	private float longRadius;
	/**
	 * Field initializers run after super(...) returns and before init(), so textPaint receives
	 * this scaled size; at density 3.0 it is 39 px.
	 */
	private float textSize = 13 * getResources().getDisplayMetrics().density;
	private float value;
	private boolean mCloseAnimation;
	private boolean mBounce;

	private void init() {
		valueList = new ArrayList<TrendSentiment>();

		// The stroke width is a fifth of 40% of the screen width, using integer division: 1080 px
		// gives 432, then 86 px.
		int DefaultSize = (int) (0.4 * getResources().getDisplayMetrics().widthPixels);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.TRANSPARENT);
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setColor(Color.TRANSPARENT);
		arcPaint.setStrokeWidth(DefaultSize / 5);
		arcPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(DefaultSize / 5);
		mPaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTextSize(textSize);
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setStrokeWidth(3);

		mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectPaint.setColor(Color.TRANSPARENT);
	}

	/**
	 * Computes the sweep angle of each slide of the pie chart and the start
	 * angle of each slide
	 */
	private void getEachArcValue() {
		// Only the first three entries are read; further entries are ignored here.
		for (int i = 0; i < valueList.size(); i++) {
			mModel = valueList.get(i);
			switch (i) {
			case 0:
				float value1 = mModel.getPercentage();
				// Converts a percentage to degrees: 25% gives 90.
				arcValue1 = (value1 / 100) * 360;
				break;
			case 1:
				float value2 = mModel.getPercentage();
				arcValue2 = (value2 / 100) * 360;
				break;
			case 2:
				float value3 = mModel.getPercentage();
				arcValue3 = (value3 / 100) * 360;
				break;
			}
		}
		// Canvas angles start at 3 o'clock and grow clockwise, so -90 is 12 o'clock; each slice
		// begins where the previous one ends.
		arc1Angle = -90;
		arc2Angle = arc1Angle + arcValue1;
		arc3Angle = arc2Angle + arcValue2;
	}

	/** Paint arc on respective slides of view */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// While isBackSpinning is set, the slices shrink away instead.
		if ((valueList != null || !valueList.isEmpty()) && !isBackSpinning) {
			drawPieAnimation(canvas);
		} else {
			drawRemovePieAnimation(canvas);
		}
	}

	/**
	 * Paint arc on respective slides of view
	 * 
	 * @param canvas
	 *            Canvas object to perform drawing surface
	 */
	private void drawPieAnimation(Canvas canvas) {

		if (!mCloseAnimation) {
			// Every draw starts the first slice at 12 o'clock.
			mStartAngle = -90;
			for (int i = 0; i < valueList.size(); i++) {

				mModel = valueList.get(i);
				tweetPercentage = mModel.getPercentage();
				sweepAngle = 360 * (mModel.getPercentage() / 100);

				// Color.parseColor throws IllegalArgumentException for a code it cannot parse,
				// such as one without a leading '#'.
				mPaint.setColor(Color.parseColor(mModel.getColorCode()));
				arcPaint.setColor((Color.parseColor(mModel.getColorCode())));
				if (i == 0) {
					arcAngle1 = (valueList.get(0).getPercentage() / 100) * 360;
				} else if (i == 1) {
					arcAngle2 = (valueList.get(1).getPercentage() / 100) * 360;
				} else if (i == 2) {
					arcAngle3 = (valueList.get(2).getPercentage() / 100) * 360;
				}

				mRectPaint.setColor(Color.parseColor(mModel.getColorCode()));

				// Slices animate in turn: slice 2 starts only after progress passes arcAngle1, and
				// slice 3 only after progress1 passes arcAngle2.
				if (isSpinning) {
					if (i == 0) {

						stopArc1 = true;
						canvas.drawArc(outterCircleRect, mStartAngle, progress,
								false, arcPaint);

						if (progress >= arcAngle1) {
							// Clamping to one degree past the slice keeps progress strictly above
							// arcAngle1, so slice 2 keeps drawing; 90.0 becomes 91.
							progress = (int) (arcAngle1 + 1);
						}
					}
					if (i == 1) {
						if (progress > arcAngle1) {
							stopArc2 = true;
							canvas.drawArc(outterCircleRect, mStartAngle,
									progress1, false, arcPaint);
							if (progress1 >= arcAngle2) {
								progress1 = (int) (arcAngle2 + 1);
							}
						}
					}
					
					if (i == 2) {
						if (progress1 > arcAngle2) {
							stopArc3 = true;
							canvas.drawArc(outterCircleRect, mStartAngle,
									progress2, false, arcPaint);

						   if (progress2 >= arcAngle3) {
								// Once the third slice is full, spinning ends and the next draw
								// takes the static labelled branch.
								callBounce(progress2);
							}
						}
					}
					
				} else {
					canvas.drawArc(outterCircleRect, mStartAngle, sweepAngle,
							false, mPaint);

					// The leader line runs from 1.4x to 1.8x the ring radius.
					shortRadius = (outterCircleRect.width() / 2) * 1.4f;
					longRadius = (outterCircleRect.width() / 2) * 1.8f;
					// Using 90 minus the mid-angle lets sin give the x offset and cos the y
					// offset; a mid-angle of 0 puts the point at (cx + r, cy).
					rAngle = Math.toRadians(90 - (mStartAngle + sweepAngle / 2));
					sinValue = Math.sin(rAngle);
					cosValue = Math.cos(rAngle);
					x1 = Math.round(outterCircleRect.centerX()
							+ (float) (shortRadius * sinValue));
					y1 = Math.round(outterCircleRect.centerY()
							+ (float) (shortRadius * cosValue));
					x2 = Math.round(outterCircleRect.centerX()
							+ (float) (longRadius * sinValue));
					y2 = Math.round(outterCircleRect.centerY()
							+ (float) (longRadius * cosValue));
					// Slices at 0% get no label.
					if (tweetPercentage > 0) {
						canvas.drawLine(x1, y1, x2, y2, textPaint);
						extra = 5;
						textPaint.setTextAlign(Paint.Align.LEFT);
						// Labels on the left side are right-aligned, and the tick extends
						// leftward. The alignment stays on textPaint for later draws.
						if (x1 > x2) {
							extra = -extra;
							textPaint.setTextAlign(Paint.Align.RIGHT);
						}
						// 100 is printed without decimals; other values use two, such as "33.33".
						if (tweetPercentage >= 100) {
							canvas.drawText(
									String.format("%.0f", tweetPercentage), x2
											+ extra * 2, y2 + 5, textPaint);

						} else {
							canvas.drawText(
									String.format("%.2f", tweetPercentage), x2
											+ extra * 2, y2 + 5, textPaint);

						}
						canvas.drawLine(x2, y2, x2 + extra, y2, textPaint);
					}

				}
				// Advances the start angle so the next slice begins where this one ends.
				mStartAngle = mStartAngle + sweepAngle;
			}

		}
	}

	/**
	 * Set values for sentimentals trends
	 * 
	 * @param list
	 *            ArrayList with entity TrendSentiment
	 */
	public void setValues(final ArrayList<TrendSentiment> list) {

		if (valueList != null) {
			// The list is kept by reference and read at once, so it must not be null.
			this.valueList = list;
			getEachArcValue();
			invalidate();
		}

	}

	/** Resets the spin state once the whole pie animation has completed */
	private void callBounce(float progressValue) {
		// Clears all progress and start flags so a later spin() begins from an empty ring.
		progress2 = 0;
		stopArc3 = false;
		stopArc2 = false;
		stopArc1 = false;
		progress1 = 0;
		progress = 0;
		isSpinning = false;

	}

	/**
	 * Shrinks the slices one at a time by spinSpeed per frame, last slice first, and needs at
	 * least three entries. A value can dip below zero for one frame before it is clamped: 25, 15,
	 * 5, -5, then 0.
	 */
	private void drawRemovePieAnimation(Canvas canvas) {
		if (isBackSpinning) {
			mPaint.setColor(Color.parseColor(valueList.get(0).getColorCode()));
			canvas.drawArc(outterCircleRect, arc1Angle, arcValue1, false, mPaint);

			mPaint.setColor(Color.parseColor(valueList.get(1).getColorCode()));
			canvas.drawArc(outterCircleRect, arc2Angle, arcValue2, false, mPaint);

			mPaint.setColor(Color.parseColor(valueList.get(2).getColorCode()));
			canvas.drawArc(outterCircleRect, arc3Angle, arcValue3, false, mPaint);

			if (arcValue3 > 0) {
				arcValue3 -= spinSpeed;
			} else {
				arcValue3 = 0;
				if (arcValue2 > 0) {
					arcValue2 -= spinSpeed;
				} else {
					arcValue2 = 0;
					if (arcValue1 > 0) {
						arcValue1 -= spinSpeed;
					} else {
						arcValue1 = 0;
						stopBackSpinning();
					}
				}
			}

		}
		// Requests the next frame on every call.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The radius is a quarter of the shorter side: 400x300 gives 75, centred in the view.
		mRadius = Math.min(w, h);
		mRadius = (int) (mRadius * 0.25);
		mWidth = w;
		mHeight = h;
		outterCircleRect = getRect(mRadius);
	}

	private RectF getRect(int radius) {
		int left = getWidth() / 2 - radius;
		int right = getWidth() / 2 + radius;

		int top = getHeight() / 2 - radius;
		int bottom = getHeight() / 2 + radius;

		Rect r = new Rect(left, top, right, bottom);

		return new RectF(r);
	}
	

	/**
	 * Each message redraws the view and, while spinning, advances the counters of the slices that
	 * have started. It then reposts itself, so with delayMillis 0 it runs once per message-loop
	 * pass.
	 */
	@SuppressLint("HandlerLeak")
	private Handler spinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();

			if (isSpinning) {
				if (stopArc1) {
					progress += spinSpeed;
				}
				if (stopArc2) {
					progress1 += spinSpeed;
				}
				if (stopArc3) {
					progress2 += spinSpeed;
				}

				// A full turn ends the loop.
				if (progress >= 360) {
					progress = 0;
					stopSpinning();
				}
				spinHandler.sendEmptyMessageDelayed(0, delayMillis);
			}
		}

	};

	public boolean isSpinning() {
		return isSpinning;
	}

	public void stopSpinning() {
		isSpinning = false;
		progress = 0;
		// Dropping the pending message stops the repost chain.
		spinHandler.removeMessages(0);
	}

	public void spin() {
		isSpinning = true;
		// The handler belongs to the looper of the thread that constructed the view.
		spinHandler.sendEmptyMessage(0);

	}

	public void stopBackSpinning() {
		isBackSpinning = false;
		// After this, drawPieAnimation draws nothing.
		mCloseAnimation = true;
	}

	public void callBackspin() {
		// The redraw starts the shrinking.
		isBackSpinning = true;
		invalidate();

	}
}
