package com.tcs.socialsoccer.widget.AngledView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tcs.socialsoccer.R;

/**
 * Frame layout whose children are clipped to a quadrilateral with slanted top and/or bottom edges.
 */
public class AngledLlView extends FrameLayout
{
	private Context mContext;


	public enum CropStyle {
		TOP, BOTTOM, BOTH, NONE, INCREMENTAL_TOP, INCREMENTAL_BOTTOM
	};

	private Path mPath;
	private Paint mPaint;
	private float mDensity;
	private int mWidth, mHeight;
	private int mTargetGroth = 0;

	private CropStyle mCropStyle = CropStyle.NONE;

	public AngledLlView(Context context) 
	{
		super(context);
		init(context, null);
	}

	public AngledLlView(Context context, AttributeSet attr) 
	{
		super(context, attr);
		init(context, attr);
	}

	public AngledLlView(Context context, AttributeSet attr, int defStyle)
	{
		super(context, attr, defStyle);
		init(context, attr);
	}

	/**
	 * The cropStyle attribute defaults to 3 (NONE). Values outside 0-3 keep NONE, and the INCREMENTAL
	 * styles can only be set through setCropStyle.
	 */
	private void init(Context mContext, AttributeSet attr) 
	{
		this.mContext = mContext;

		if (attr != null) {
			TypedArray aValues = mContext.obtainStyledAttributes(attr,
					R.styleable.AngledLlView);
			int cropStyle;
			try {
				cropStyle = aValues.getInteger(R.styleable.AngledLlView_cropStyle, 3);
			} finally {
				aValues.recycle();
			}

			switch (cropStyle) {
			case 0:
				mCropStyle = CropStyle.TOP;
				break;
			case 1:
				mCropStyle = CropStyle.BOTTOM;
				break;
			case 2:
				mCropStyle = CropStyle.BOTH;
				break;
			case 3:
				mCropStyle = CropStyle.NONE;
				break;

			default:
				break;
			}
		}

		mDensity = mContext.getResources().getDisplayMetrics().density;

		// Normally 0 here because layout has not run, so onDraw builds the path on its first draw.
		mWidth = getWidth();
		mHeight = getHeight();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(50.0f);

		// clipPath needs software rendering on older hardware-accelerated canvases
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// A layout with no background skips onDraw, and with it the clip, unless told it draws.
		setWillNotDraw(false);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mCropStyle != CropStyle.NONE) {
			// Incremental styles rebuild the path on every draw because their cut depends on the
			// current height.
			if (mCropStyle == CropStyle.INCREMENTAL_TOP
					|| mCropStyle == CropStyle.INCREMENTAL_BOTTOM) {
				mWidth = getWidth();
				mHeight = getHeight();
				mPath = getQuadrlateralPath();
			} else {
				// Fixed styles build the path once, at the first draw with a nonzero size, and
				// keep it after later size changes until the style is set again.
				if (mWidth == 0 || mHeight == 0) {
					mWidth = getWidth();
					mHeight = getHeight();
					mPath = getQuadrlateralPath();
					ALVUtils.showLog("Width : " + mWidth + " and  Height : " + mHeight, getClass().getName());
				}
			}
			
			// The clip stays on the canvas for the children that are drawn after onDraw.
			canvas.clipPath(mPath);
		}
	}
	/**
	 * The cut is 35dp, which is 70px at density 2.0. The left edge starts topStarting down and
	 * rises to the top-right corner. The right edge ends bottomEnd above the bottom-left corner.
	 */
	private Path getQuadrlateralPath() {

		int topStarting = (int) (35.0f * mDensity);
		int bottomEnd = (int) (35.0f * mDensity);

		Path mPath = new Path();

		if (mCropStyle == CropStyle.BOTTOM
				|| mCropStyle == CropStyle.INCREMENTAL_BOTTOM) {
			topStarting = 0;
		}

		if (mCropStyle == CropStyle.TOP
				|| mCropStyle == CropStyle.INCREMENTAL_TOP) {
			bottomEnd = 0;
		}

		// A target of 0 means no cap. Otherwise the cut is limited to the gap left before the
		// target: with target 500 and height 480, the cut is 20px.
		if (mCropStyle == CropStyle.INCREMENTAL_TOP && mTargetGroth != 0) {
			if (mTargetGroth - mHeight < topStarting) {
				topStarting = mTargetGroth - mHeight;
			}
		}
		if (mCropStyle == CropStyle.INCREMENTAL_BOTTOM && mTargetGroth != 0) {
			if (mTargetGroth - mHeight < bottomEnd) {
				bottomEnd = mTargetGroth - mHeight;
			}
		}

		mPath.moveTo(0.0f, topStarting);
		mPath.lineTo(mWidth, 0);
		mPath.lineTo(mWidth, (mHeight - bottomEnd));
		mPath.lineTo(0.0f, mHeight);
		mPath.lineTo(0.0f, topStarting);

		return mPath;
	}
	public void setCropStyle(CropStyle mCropStyle) {
		this.mCropStyle = mCropStyle;
		// The next draw builds the path again for the new style.
		mWidth = 0;
		invalidate();
	}

	public void setTargetGroth(int height) {
		mTargetGroth = height;
	}
}
