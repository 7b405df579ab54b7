package com.tcs.socialsoccer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This class represents Quadrilateral sliding view to show trend tweet content
 * using Path in canvas
 * 
 */
public class SlideCustomView extends FrameLayout {
	Context context;

	/**
	 * Constructs a new custom view for the specified context.
	 * 
	 * @param context
	 *            The context of the application
	 */
	public SlideCustomView(Context context) {
		super(context);
		init();
		this.context = context;
	}

	/**
	 * Constructs a new custom view for the specified context and attributes.
	 * 
	 * @param context
	 *            The context of the application
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public SlideCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		this.context = context;
	}

	/**
	 * Constructs a new custom view for the specified context and attributes.
	 * 
	 * @param context
	 *            The context of the application
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view.
	 */
	public SlideCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private int mWidth;
	private int mHeight;
	private boolean isClippingEnabled = true;
	private Path mPath;

	/**
	 * Initialize path to show sliding view
	 */
	private void init() {
		// Clipping is on by default; SetClipping only stores the flag.
		this.isClippingEnabled = true;
		mPath = new Path();
	}

	/**
	 * custom view size changed then it will automatically invoke this method
	 * and able to receives custom view width and height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mWidth = getWidth();
		mHeight = getHeight();
		
		// The corners depend on the size, so the path is rebuilt on every size change.
		mPath = getQuadrlateralPath();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void SetClipping(boolean isClippingEnabled) {
		this.isClippingEnabled = isClippingEnabled;

	}

	/**
	 * Builds a slanted quadrilateral whose left edge ends 100 px above the bottom and whose right
	 * edge starts 100 px below the top. A 600x400 view gives (0,0), (0,300), (600,400), (600,100).
	 * The offset is in raw pixels, and the open contour is closed implicitly when the path is
	 * filled.
	 */
	private Path getQuadrlateralPath() {
		Path mPath = new Path();
		int diff = 100;
		mPath.moveTo(0, 0);
		mPath.lineTo(0, mHeight - diff);
		mPath.lineTo(mWidth, mHeight);
		mPath.lineTo(mWidth, diff);
		return mPath;

	}

}
