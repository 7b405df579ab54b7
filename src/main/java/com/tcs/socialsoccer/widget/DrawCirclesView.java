/*
 * Draws a white outer circle with either a name on a white inner disc or a round image loaded from
 * a URL. A hexagon badge with a percentage sits on the circle's lower-right edge. The view's tag
 * must hold an integer position, which shrinks both the font size and the overall size. Nothing of
 * its own is drawn until setTrendData supplies the data, scales the screen width and requests a
 * layout. After that, onMeasure derives the radii, onSizeChanged places the circles and text, and
 * onDraw paints them. A completed image load stores the bitmap and triggers a redraw.
 */
package com.tcs.socialsoccer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Bubble;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

public class DrawCirclesView extends TextView {
	/**
	 * Set in onMeasure as screenWwidth / 7.5; small_radius is that value divided by 1.7 and sizes
	 * the hexagon badge.
	 */
	private int big_radius;
	private int small_radius;
	private int centerTextY;
	private int largeCircleX;
	private int largeCircleY;
	private int smallCircleX;
	private int smallCircleY;
	private int imageCircleX;
	private int percentageTextY;
	private int percentageTextX;
	private int largeInnerCircleRadius;
	private Paint mPaintText;
	private Paint paintSmallCircle;
	private Paint paintPercentageBg;
	private Paint paintCenterLargeText;
	private Paint nameBgPaint;
	private TextPaint nameText;
	private String colorCode;
	/**
	 * Holds the loaded image. After the first draw it is replaced by the rounded copy, which later
	 * draws resize and round again.
	 */
	private Bitmap resizedLargeBitmap;
	private Bitmap hexagonalBitmap;
	private DisplayMetrics displaymetrics;
	private String name;
	private String imageUrl;
	private String percentage = "";
	private boolean showName = false;
	private boolean showFooterName = false;
	private boolean hidePercentage = false;
	private boolean hidePercentageBubble = false;
	/**
	 * onDraw paints only what TextView draws until setTrendData sets this.
	 */
	private boolean showDrawing = false;
	private boolean showCustomColor = false;
	private boolean showPercentageView = false;
	private int paddingInner;
	private int paddingOuter;
	/**
	 * Display width scaled by the tag position and used as the base for every size in onMeasure.
	 * It stays 0 until setTrendData runs, so an earlier measure yields 10 by 0 pixels.
	 */
	private int screenWwidth;
	private int viewFontSize;
	private int drawFontSize;
	private Context context;
	
	public DrawCirclesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DrawCirclesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Truncates rather than rounds. Values up to 1 keep two decimals and larger ones keep one, so
	 * "0.456" gives "0.45" and "45.67" gives "45.6". Any value whose integer part is 100 becomes
	 * "100", as "100.9" does. Null gives "0.0", and a non-numeric string throws
	 * NumberFormatException.
	 */
	protected String roundTo2DecPlaces (String val){
		float ans=0f;
		int temp=0;
		String s=null;
	
		if(val==null){
			s= "0.0";
		}
		else if((int)Float.parseFloat(val)==100){
			
			s= "100";
		}
		else{
		float floatVal=Float.parseFloat(val);
		
		if(floatVal<=1){
			temp=(int)(floatVal*100);
			ans=temp/100f;
		}
		else {
			temp=(int)(floatVal*10);
			ans= temp/10f;
		}
		
		s=String.valueOf(ans);	
		}
		return s;
	}
	
	private void init() {
		//font size shrinks with the position given in the view's tag
		
		drawFontSize = getResources().getDimensionPixelSize(R.dimen.circle_inner_font);
		
		// Each position step removes 1.4 pixels, truncated on assignment. For example, a base of
		// 40 at position 3 gives 40 - 4.2 = 35.8, stored as 35.
		drawFontSize -= ((float)(1.4)*(Integer.parseInt(getTag().toString())));
		
		// Used as an sp size for the footer label in createFooterView.
		viewFontSize = 13;
		paddingInner = context.getResources().getDimensionPixelSize(R.dimen.inner_padding);
		paddingOuter = context.getResources().getDimensionPixelSize(R.dimen.outer_padding);
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintText.setColor(Color.WHITE);
		 
		paintSmallCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintSmallCircle.setStyle(Paint.Style.FILL_AND_STROKE);
		paintSmallCircle.setColor(Color.WHITE);
		
		paintPercentageBg = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintPercentageBg.setStyle(Paint.Style.FILL_AND_STROKE);
		paintPercentageBg.setColor(Color.WHITE);
		
		paintCenterLargeText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCenterLargeText.setTextAlign(Align.CENTER);
		paintCenterLargeText.setColor(Color.WHITE);
		paintCenterLargeText.setTextSize(drawFontSize);
		
		nameText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		nameText.setTextAlign(Align.CENTER);
		nameText.setColor(Color.WHITE);
		nameText.setTextSize(drawFontSize);
		
		nameBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		nameBgPaint.setTextAlign(Align.CENTER);
		nameBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		nameBgPaint.setColor(Color.WHITE);
	}
	
	/**
	 * Like the other flag setters, this takes effect on the next draw and does not invalidate the
	 * view itself.
	 */
	public void showNameAtCenter(boolean showName) {
		this.showName = showName;
	}
	
	public void showFooterName(boolean showFooterName) {
		this.showFooterName = showFooterName;
	}
	
	public void hidePercentage(boolean hidePercentage) {
		this.hidePercentage = hidePercentage;
	}
	
	public void hidePercentageBubble(boolean hidePercentageBubble) {
		this.hidePercentageBubble = hidePercentageBubble;
	}
	
	public void setCustomColor(String colorCode) {
		
	}
	
	/**
	 * Must run before anything is drawn. The context must be an Activity because of the cast used
	 * to read the display metrics. requestLayout at the end makes onMeasure pick up the new
	 * screenWwidth.
	 */
	public void setTrendData(Bubble bubble){
		this.percentage = roundTo2DecPlaces(bubble.getPercentage());

		this.name = checkNull(bubble.getName());
		this.imageUrl = bubble.getImageUrl();
		if(bubble.getColorCode()!=null && !bubble.getColorCode().equalsIgnoreCase("")){
			this.colorCode = bubble.getColorCode();
			this.showCustomColor = true;
		} else {
			this.colorCode = null;
			this.showCustomColor = true;
		}
		
		
		int position = Integer.parseInt(getTag().toString());
		
		// get screen dimentions
		displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Each position after the first takes off 6 percent of the width. Position 1 gives 1.0,
		// and position 4 gives (100 - 18) / 100 = 0.82.
		float factor = (100 - (position - 1) * 6)/100f;
		screenWwidth = (int) (displaymetrics.widthPixels * (factor));
		showDrawing = true;
		loadImageFromUrl();
		requestLayout();
	}
	
	/**
	 * Appends a percent sign, or, when hidePercentage is set, keeps only the integer part, so
	 * "45.6" becomes "45".
	 */
	private String adjustPercentageValue() {
		String perct = percentage;
		if(!hidePercentage) {
			perct = percentage + "%";
		} else {
			float val = Float.parseFloat(percentage);
			perct = String.valueOf((int)val);
		}
		
		return perct;
	}

	private int adjustName(){
		int nameLength = name.length();
		String name="";
		if(this.name.length() > 15){			
			nameLength = 17;
			name = this.name;
			this.name = name + "...";
		}
		return nameLength;
	}
	
	/**
	 * Null, empty and whitespace-only values all become "", so name is never null after
	 * setTrendData.
	 */
	private String checkNull(String val){
		if(val == null || val.toString().trim().length() == 0){
			return "";
		}else{
			return val;
		}
	}
	
	/**
	 * Adds or reuses a TextView below this view in the parent RelativeLayout. Its id is the tag
	 * position plus 100, so repeated calls update the same label instead of adding another. The
	 * parent must be a RelativeLayout, and this view needs its own id for the alignment rules.
	 */
	public void createFooterView(){
		if(showFooterName){
			RelativeLayout relativeLayout =(RelativeLayout)getParent();
			int textViewId = Integer.parseInt(getTag().toString()) + 100;
			TextView view; 
			if(relativeLayout.findViewById(textViewId) == null) {
				view = new TextView(context);
			}else {
				view = (TextView)relativeLayout.findViewById(textViewId);
			}
			view.setText(name);
			view.setVisibility(View.VISIBLE);
			// Styling and layout rules are applied only when the label is first created; on reuse
			// only the text and visibility change.
			if(relativeLayout.findViewById(textViewId) == null) {
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewFontSize);
				view.setPadding(10, 0, small_radius, 0);
				view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				view.setSingleLine(false);
				view.setLines(3);
				view.setEllipsize(TruncateAt.END);
				view.setId(Integer.parseInt(getTag().toString())+100);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, getId());
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, getId());
				layoutParams.addRule(RelativeLayout.BELOW, getId());
				view.setTextColor(Color.WHITE);
				LayoutParams marginLayoutParams = (LayoutParams) getLayoutParams();
				// The top margin cancels this view's bottom margin and then adds 8 pixels, placing
				// the label 8 pixels below the circle view's own bounds.
				layoutParams.setMargins(0, -marginLayoutParams.bottomMargin + 8, 0, 0);
				view.setLayoutParams(layoutParams);
				relativeLayout.addView(view, layoutParams);				
			}
			
			relativeLayout.requestLayout();
		}
	}

	public void showPercentageView() {
		showPercentageView = true;
		invalidate();
	}
	
	/**
	 * When an image URL is set but not yet loaded, or its load failed, only the outer circle shows
	 * in the centre. The hexagon is decoded from resources and scaled on every draw. Its top-left
	 * is offset by small_radius, so the badge is centred on the percentage text position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (showDrawing) {
			canvas.drawCircle(largeCircleX, largeCircleY, big_radius,
					mPaintText);

			if (showName) {
				canvas.drawCircle(largeCircleX, largeCircleY,
						largeInnerCircleRadius, nameBgPaint);
				setLargeCircleText(canvas);
			} else {
				if (resizedLargeBitmap != null) {
					loadImageFromBitmap(canvas);
				} else if (imageUrl == null) {
					canvas.drawCircle(imageCircleX, largeCircleY,largeInnerCircleRadius, nameBgPaint);
				}
			}
			 if(percentage !=null) {

				hexagonalBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.hexagon);
				hexagonalBitmap = getResizedBitmap(hexagonalBitmap,small_radius * 2, small_radius * 2);
				canvas.drawBitmap(hexagonalBitmap, smallCircleX,smallCircleY, paintPercentageBg);

				canvas.drawText(adjustPercentageValue(),percentageTextX, percentageTextY,paintCenterLargeText);
			}
		 
		}
	}


	/**
	 * Ignores the measure specs and sizes the view from screenWwidth alone. For example, 1080
	 * gives big_radius 144 and small_radius 84, so the view is 382 by 372 pixels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		big_radius = (int)(screenWwidth / 7.5);
		small_radius = ((int) (big_radius / 1.7f));
		setMeasuredDimension(
				(big_radius * 2 + small_radius + 10), (big_radius * 2 + small_radius));
		
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With the measured width of 2R + s + 10, this puts the circle's centre at R + 5, leaving
		// room on the right for the badge.
		largeCircleX = (getWidth() / 2 - small_radius / 2);
		largeCircleY = getHeight() / 2;
		imageCircleX = largeCircleX - small_radius / 2;
		largeInnerCircleRadius = big_radius - paddingOuter;
		
		// 0.707 is about cos 45°, so adding it to both coordinates puts the badge centre on the
		// main circle's outline at the lower-right diagonal.
		float newCirclediff = (float) (big_radius * 0.707);

		percentageTextY = largeCircleY
				+ (int) newCirclediff;
		percentageTextX = largeCircleX
				+ (int) newCirclediff;
		paintCenterLargeText.measureText(adjustPercentageValue());

		// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the text is vertically centred on that point.
		percentageTextY = (int) (percentageTextY - ((paintCenterLargeText.descent() + paintCenterLargeText.ascent()) / 2)) ;

		smallCircleY = largeCircleY + (int) newCirclediff - small_radius;
		smallCircleX = largeCircleX + (int) newCirclediff - small_radius;
		// The centre name's baseline is tied to the badge's top edge rather than to largeCircleY,
		// lowered by half the text height plus 10 pixels.
		centerTextY = (int) ((smallCircleY - ((nameText.descent() + nameText
				.ascent()) / 2)))+ 10;

	}

	private void setLargeCircleText(Canvas canvas) {
		canvas.drawText(name,
				largeCircleX, centerTextY, nameText);

	}
	
	/**
	 * Only a completed load changes anything: the bitmap is stored and a redraw is requested.
	 * Failures and cancels leave resizedLargeBitmap null.
	 */
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        @Override
        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
        }
        @Override
        public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
            resizedLargeBitmap = loadedImage;
            invalidate();
        }
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
    
	private void loadImageFromUrl(){
		if(imageUrl != null){
			ImageUtils.loadImage(context, Utils.getImageUrl(imageUrl), imageLoadingListener);		
		}
	}
	
	/**
	 * Scales the image to the inner diameter, masks it to a circle, and draws it with its top-left
	 * at largeCircleX - big_radius + paddingOuter. The rounded result replaces resizedLargeBitmap.
	 * Exceptions are only logged, so a failed draw just leaves the centre empty.
	 */
	private void loadImageFromBitmap(Canvas canvas) {
		try {
			int diameter = (big_radius * 2) - (paddingOuter * 2);
			Bitmap tempbitmap = getResizedBitmap(this.resizedLargeBitmap, diameter, diameter);
			resizedLargeBitmap = getRoundedBitmap(tempbitmap);
			canvas.drawBitmap(resizedLargeBitmap, (getWidth() / 2 - big_radius - (small_radius / 2) + paddingOuter),
					largeCircleY - big_radius + (paddingOuter), paintCenterLargeText);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Takes height before width; the callers here pass equal values. Each axis scales by target
	 * over source, so 300 by 200 to 252 gives factors of 0.84 and 1.26.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;  
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height,matrix, false);
        
	}
	
	/**
	 * Fills an opaque oval over the bitmap's bounds on a transparent ARGB_8888 canvas, then draws
	 * the source with SRC_IN so only pixels inside the oval remain. A square input gives a circle.
	 * The source bitmap is recycled, so callers must not use it afterwards.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(color);
		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		bitmap.recycle();

		return output;
	}
	
	
	private int pixelsToSp(int px){
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int)(px/scaledDensity);
	}
}
