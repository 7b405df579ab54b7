/*
 * A borderless loading indicator. The constructor builds a centred vertical layout holding the
 * image and any white text, on a see-through window. show starts an endless rotation of that image
 * each time the dialog appears.
 */
package com.tcs.socialsoccer.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Progress dialog without a frame: the given drawable spins in the middle of the screen, with
 * the message, if any, below it.
 */
public class TransparantProgressDialog extends Dialog {

	private final ImageView image;

	public TransparantProgressDialog(Context context, int resourceIdOfImage) {
		this(context, resourceIdOfImage, null);
	}

	public TransparantProgressDialog(Context context, int resourceIdOfImage, String message) {
		super(context);
		// The title feature must be requested before setContentView adds content, or the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background removes the dialog frame and leaves only the layout
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		image = new ImageView(context);
		image.setImageResource(resourceIdOfImage);
		layout.addView(image);
		if (message != null) {
			TextView text = new TextView(context);
			text.setText(message);
			text.setTextColor(Color.WHITE);
			layout.addView(text);
		}
		setContentView(layout);
	}

	@Override
	public void show() {
		super.show();
		// The pivot sits at half the image's own width and height, so the image spins in place.
		// Linear timing at 1000 ms per turn gives a steady one turn per second.
		RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1000);
		image.startAnimation(rotation);
	}
}
