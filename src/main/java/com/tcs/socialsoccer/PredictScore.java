/*
 * Lets a user predict a match score by moving the device. A tap fades the ball in, and a sideways
 * tilt reported through onAccelerationChanged slides it off the left or right edge, adding a goal
 * to that side when the slide ends. A shake removes the most recent goal. Each goal is recorded in
 * values under a side-and-count key, so undo can walk back in scoring order. The help button runs
 * a three-step animated guide (tap, tilt, shake), each step started by dismissing the previous
 * one, with controls and tilt scoring disabled until the last step. Sharing snapshots the score
 * view to a cached PNG, posts the counts to the server and opens the share screen with the counts,
 * names and image.
 */
package com.tcs.socialsoccer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.sensor.AccelerometerListener;
import com.tcs.socialsoccer.sensor.AccelerometerManager;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Receives accelerometer callbacks only between onResume and onPause or callFinish, and only when
 * AccelerometerManager reports support.
 */
public class PredictScore extends BaseFragmentActivity implements
		View.OnClickListener, View.OnTouchListener, AccelerometerListener

{

	private static final boolean OnTouchScore = false;
	private TextView cancelTv, predictTv, myPredictTv;
	private LinearLayout view_layout, view_layout_parent, info_layout;
	private TextView team1Name, team2Name;
	ImageView ball;
	private Bitmap predictBitmap;
	private TextView leftTextview, rightTextview;
	private boolean rightClicked, leftClicked;
	private float mTouchStartY;
	private float mTouchLastY;
	private float mHeight;
	private float mWidth;
	private String teamNameA;
	private String teamNameB;
	private String flagImgTeamA;
	private String flagImgTeamB;
	RequestHelper requestHelper;
	private String matchId = "";
	private String groupId;
	private TextView info_btn;
	/**
	 * Key snapshot taken by undo. It stays non-null after the first shake undo, even one with
	 * nothing to remove, and from then on publishScore no longer shows the first-time help.
	 */
	private Object[] undoArray;
	/**
	 * Per-direction latches. Each is set when a tilt scores, so a held tilt adds one goal. Both
	 * are cleared when the ball is tapped back in or the buttons are re-enabled, and both are set
	 * whenever the buttons are disabled.
	 */
	private boolean rightTiltBlocked, leftTiltBlocked;
	/**
	 * Time of the last accepted shake; 0 means none yet, so the first shake always counts.
	 */
	private long lastUndoTime;
	private TextView todays_score;

	/**
	 * Goal history in insertion order. The key is the side plus the count reached (for example
	 * "right2") and the value is that count; undo removes the last entry.
	 */
	private Map<String, Integer> values;
	private int leftCount;
	private int rightCount = 0;

	ImageView img_tap_start;
	ImageView img_tilt_left_right;
	ImageView img_shake_undo;
	AnimationDrawable mTapToStartAnimDrawable, mTiltAnimation, mShakeAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.predict_score_screen);
		view_layout = (LinearLayout) findViewById(R.id.view_layout);
		view_layout_parent = (LinearLayout) findViewById(R.id.view_layout_parent);
		info_layout = (LinearLayout) findViewById(R.id.info_layout);
		// Extras are read only on first creation. On recreation the match, group, flags and team
		// names come back from the state onSaveInstanceState kept.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				matchId = null;
			} else {
				matchId = extras.getString("matchId");
				groupId = extras.getString("groupId");
				flagImgTeamA = extras.getString("flagImgTeamA");
				flagImgTeamB = extras.getString("flagImgTeamB");
				teamNameA = extras.getString("teamNameA");
				teamNameB = extras.getString("teamNameB");

			}
		} else {
			matchId = (String) savedInstanceState.getSerializable("matchId");
			groupId = savedInstanceState.getString("groupId");
			flagImgTeamA = savedInstanceState.getString("flagImgTeamA");
			flagImgTeamB = savedInstanceState.getString("flagImgTeamB");
			teamNameA = savedInstanceState.getString("teamNameA");
			teamNameB = savedInstanceState.getString("teamNameB");
		}

		view_layout_parent.setClickable(false);
		view_layout_parent.setEnabled(false);

		TextView scoreCardTitle = (TextView) findViewById(R.id.group_title);
		team1Name = (TextView) findViewById(R.id.team1Name);
		team2Name = (TextView) findViewById(R.id.team2Name);
		ImageView imViewTeamFlag1 = (ImageView) findViewById(R.id.item_image1);
		ImageView imViewTeamFlag2 = (ImageView) findViewById(R.id.item_image2);

		team1Name.setText(teamNameA);
		team2Name.setText(teamNameB);

		scoreCardTitle.setText(groupId);
		// Each flag image is fetched by appending that team's flag id to the service's file path.
		ImageUtils.loadImage(
				PredictScore.this,
				"https://soccer-app.example/SoccerApp/webService/trend/getFileById/"
						+ flagImgTeamA, imViewTeamFlag1);
		ImageUtils.loadImage(
				PredictScore.this,
				"https://soccer-app.example/SoccerApp/webService/trend/getFileById/"
						+ flagImgTeamB, imViewTeamFlag2);

		ball = (ImageView) findViewById(R.id.ball);

		info_btn = (TextView) findViewById(R.id.info_btn);
		cancelTv = (TextView) findViewById(R.id.cancel);
		predictTv = (TextView) findViewById(R.id.share);
		myPredictTv = (TextView) findViewById(R.id.mypredict);

		cancelTv.setOnClickListener(this);
		predictTv.setOnClickListener(this);
		ball.setOnClickListener(this);
		view_layout.setOnClickListener(this);

		info_btn.setOnClickListener(this);

		leftTextview = (TextView) findViewById(R.id.score_left_text);
		rightTextview = (TextView) findViewById(R.id.score_right_text);

		leftTextview.setOnTouchListener(this);
		rightTextview.setOnTouchListener(this);

		// Screen width is the horizontal travel of a goal slide, so the ball always leaves the
		// screen.
		mWidth = getResources().getDisplayMetrics().widthPixels;

		mHeight = getResources().getDisplayMetrics().heightPixels;
		values = new LinkedHashMap<String, Integer>();

		// Help guide images; clicking each one advances the guide to the next step.
		img_tap_start = (ImageView) findViewById(R.id.img_tap_start);
		img_tilt_left_right = (ImageView) findViewById(R.id.img_tilt_left_right);
		img_shake_undo = (ImageView) findViewById(R.id.img_shake_undo);

		img_tap_start.setOnClickListener(this);
		img_tilt_left_right.setOnClickListener(this);
		img_shake_undo.setOnClickListener(this);

	}

	/**
	 * Shows the first help image as a looping two-frame animation, 200 ms per frame, and starts it
	 * from a Handler post 300 ms later rather than at once. Any failure, such as a drawable that
	 * is not a BitmapDrawable, is swallowed, leaving the image visible with no animation.
	 */
	private void tapToStartAnim() {
		try {
			img_tap_start.setVisibility(View.VISIBLE);
			BitmapDrawable frameTapStart1 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.tap_to_start_1);
			BitmapDrawable frameTapStart2 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.tap_to_start_2);

			mTapToStartAnimDrawable = new AnimationDrawable();
			mTapToStartAnimDrawable.addFrame(frameTapStart1, 200);
			mTapToStartAnimDrawable.addFrame(frameTapStart2, 200);
			mTapToStartAnimDrawable.setOneShot(false);
			setBackground(img_tap_start, mTapToStartAnimDrawable);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTapToStartAnimDrawable.start();
				}
			}, 300);
		} catch (Exception e) {

		}
	}

	/**
	 * Second help step. It loops tilt_1, tilt_2, tilt_1, tilt_3, so frame 1 comes back between
	 * frames 2 and 3.
	 */
	private void startTiltAnimation() {
		try {
			img_tilt_left_right.setVisibility(View.VISIBLE);
			BitmapDrawable frameTilt1 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.tilt_1);
			BitmapDrawable frameTilt2 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.tilt_2);
			BitmapDrawable frameTilt3 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.tilt_3);

			mTiltAnimation = new AnimationDrawable();
			mTiltAnimation.addFrame(frameTilt1, 200);
			mTiltAnimation.addFrame(frameTilt2, 200);
			mTiltAnimation.addFrame(frameTilt1, 200);
			mTiltAnimation.addFrame(frameTilt3, 200);
			mTiltAnimation.setOneShot(false);
			setBackground(img_tilt_left_right, mTiltAnimation);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTiltAnimation.start();
				}
			}, 300);
		} catch (Exception e) {
		}

	}

	/**
	 * Third help step: three frames looping at 200 ms each, started 300 ms after the post.
	 */
	private void startShakeAnimation() {
		try {
			img_shake_undo.setVisibility(View.VISIBLE);
			BitmapDrawable frameShake1 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.shake_1);
			BitmapDrawable frameShake2 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.shake_2);
			BitmapDrawable frameShake3 = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.shake_3);

			mShakeAnimation = new AnimationDrawable();
			mShakeAnimation.addFrame(frameShake1, 200);
			mShakeAnimation.addFrame(frameShake2, 200);
			mShakeAnimation.addFrame(frameShake3, 200);
			mShakeAnimation.setOneShot(false);
			setBackground(img_shake_undo, mShakeAnimation);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mShakeAnimation.start();
				}
			}, 300);
		} catch (Exception e) {
		}
	}

	/**
	 * Advances the guide only if the tap step's animation was created; otherwise the click does
	 * nothing and the tilt step never appears.
	 */
	private void hideTapToStartAnim() {
		if (mTapToStartAnimDrawable != null) {
			mTapToStartAnimDrawable.stop();
			img_tap_start.setVisibility(View.GONE);

			startTiltAnimation();

		}
	}

	/**
	 * Same gate for the tilt step, which leads to the shake step.
	 */
	private void hideTiltAnimation() {
		if (mTiltAnimation != null) {
			mTiltAnimation.stop();
			img_tilt_left_right.setVisibility(View.GONE);
			startShakeAnimation();
		}
	}

	/**
	 * Last step: it also hides the whole info layout, and the onClick caller re-enables the
	 * buttons.
	 */
	private void hideShakeAnimation() {
		if (mShakeAnimation != null) {
			mShakeAnimation.stop();
			img_shake_undo.setVisibility(View.GONE);
			info_layout.setVisibility(View.GONE);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_layout:
			// Only re-shows the ball while it is hidden or still fading in; taps on a fully
			// visible ball do nothing. Clearing both latches lets either tilt score the new ball.
			if (!ball.isShown() || ball.getAlpha() < 1.0f) {
				ballAlphaAnim();
				rightTiltBlocked = false;
				leftTiltBlocked = false;

				ball.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.cancel:
			callFinish();
			break;
		case R.id.share:
			publishScore();
			break;
		case R.id.info_btn:
			// Disabling first also blocks tilt scoring for the whole guide.
			setEnableButtons(false);
			info_layout.setVisibility(View.VISIBLE);
			tapToStartAnim();
			break;
		case R.id.ball:
			if (!ball.isShown() || ball.getAlpha() < 1.0f) {
				ballAlphaAnim();
				rightTiltBlocked = false;
				leftTiltBlocked = false;

				ball.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_tap_start:
			hideTapToStartAnim();
			break;
		case R.id.img_tilt_left_right:
			hideTiltAnimation();
			break;
		case R.id.img_shake_undo:
			hideShakeAnimation();
			// Re-enabling after the last step also clears both tilt latches.
			setEnableButtons(true);
			break;
		}

	}

	private void publishScore() {
		// Help is shown only when no goal has ever been scored on this install, both scores read
		// "0" and no undo has run. Otherwise the prediction is submitted and the share screen
		// opened, even with a 0-0 score.
		if (isfirstTimePredict() && rightTextview.getText().equals("0")
				&& leftTextview.getText().equals("0") && undoArray == null) {
			showPredictHelp();

		} else {
			// finish only schedules the close, so the post and share launch below still run; the
			// accelerometer is stopped first.
			callFinish();
			postscoretoserver();
			openPredictScoreShareButton();
		}
	}

	private void showPredictHelp() {
		setEnableButtons(false);
		// The dialog can't be dismissed by back or outside touch. Help leaves the buttons disabled
		// until the guide ends; Cancel re-enables them.
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(
						"'Score' before you share. Press Help for more details.")
				.setPositiveButton("Help",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								info_layout.setVisibility(View.VISIBLE);
								tapToStartAnim();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setEnableButtons(true);
								dialog.cancel();
							}
						}).setCancelable(false).show();
	}

	/**
	 * True until saveInPref has stored the key. Only the key's presence is checked, never its
	 * stored value.
	 */
	private boolean isfirstTimePredict() {
		SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		if (settings.contains("firstTimePredict")) {
			return false;
		} else {
			return true;
		}

	}

	private void saveInPref() {
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		editor.putBoolean("firstTimePredict", true);
		// commit writes synchronously, so the next check already sees the key.
		editor.commit();
	}

	private void openPredictScoreShareButton() {
		// Hides the action buttons and shows the prediction label before view_layout is captured,
		// so the bitmap is taken from the screen in that state.
		info_btn.setVisibility(View.INVISIBLE);
		predictTv.setVisibility(View.INVISIBLE);
		cancelTv.setVisibility(View.INVISIBLE);
		myPredictTv.setVisibility(View.VISIBLE);

		predictBitmap = Utils.getViewBitMap(view_layout);
		Intent intent = new Intent(PredictScore.this,
				PredictScoreShareButton.class);
		getImage(intent);
		intent.putExtra("leftCount", getLeftCount());
		intent.putExtra("rightCount", getRightCount());
		intent.putExtra("team1Name", team1Name.getText());
		intent.putExtra("team2Name", team2Name.getText());
		intent.putExtra("team2Name", team2Name.getText());

		startActivity(intent);
	}

	/**
	 * Writes the snapshot as PNG to predict.png in the cache dir, replacing any earlier file. The
	 * quality value has no effect for PNG. It then marks the file readable by everyone and passes
	 * its file URI as the "imageUri" extra; nothing is added when no bitmap was captured.
	 */
	private void getImage(Intent intent) {

		if (view_layout != null && predictBitmap != null) {
			File mFile = null;
			try {
				mFile = new File(getCacheDir(), "predict.png");
				mFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(mFile);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				predictBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFile.setReadable(true, false);
			mFile.setReadable(true);

			if (mFile != null)
				intent.putExtra("imageUri", Uri.fromFile(mFile).toString());
		}
	}

	/**
	 * The tilt flags are the inverse of enabled. Disabling the buttons blocks tilt scoring, and
	 * enabling them re-arms it.
	 */
	private void setEnableButtons(boolean enabled) {
		info_btn.setEnabled(enabled);
		ball.setEnabled(enabled);
		cancelTv.setEnabled(enabled);
		predictTv.setEnabled(enabled);
		view_layout.setEnabled(enabled);
		rightTiltBlocked = !enabled;
		leftTiltBlocked = !enabled;
	}

	private void postscoretoserver() {

		// Counts are sent as decimal strings, for example 2 becomes "2".
		String score1 = "" + getLeftCount();
		String score2 = "" + getRightCount();

		requestHelper = new RequestHelper(PredictScore.this);

		// Every listener callback is empty, so neither success nor failure changes anything on
		// screen.
		requestHelper.postPrediction(matchId, score1, score2,
				new HttpResponseListner() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(Object result) {

					}

					@Override
					public void onHttpResponse(Object result) {

					}

					@Override
					public void onCacheResponse(Object result) {

					}
				});

	}

	private void callFinish() {
		// Stops accelerometer updates before finishing, so no tilt or shake is handled while the
		// screen closes.
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.stopListening();

		}
		finish();
	}

	/**
	 * distanceX is the horizontal distance. For example, -mWidth sends the
	 * ball off the left edge. The slide and fade take 400 ms with acceleration, and the goal is
	 * counted only when the animation ends.
	 */
	public void ballAnimationStart(float distanceX, final boolean isToRight) {
		Animation translateX = new TranslateAnimation(0.0f, distanceX, 0, 0);
		Animation alpha = new AlphaAnimation(1.0f, 0.0f);

		AnimationSet translate = new AnimationSet(false);
		translate.addAnimation(translateX);
		translate.addAnimation(alpha);
		translate.setDuration(400);
		translate.setInterpolator(new AccelerateInterpolator());

		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The slide does not fill after, so the ball would snap back to its start; hiding
				// it keeps it off screen and lets the next tap re-show it.
				ball.setVisibility(View.INVISIBLE);
				if (isToRight) {
					setRightValue(1, "");

				} else {
					setLeftValue(1, "");
				}

			}
		});
		ball.startAnimation(translate);
	}

	/**
	 * Fades the ball in from transparent while shrinking it from 6x to normal size and resetting
	 * any vertical offset, all over 400 ms. Until it finishes the alpha is below 1, so tilts are
	 * ignored and another tap restarts it.
	 */
	private void ballAlphaAnim() {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(ball, "alpha", 0.0f,
				1.0f);
		ObjectAnimator translate = ObjectAnimator.ofFloat(ball,
				"translationY", 0f);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(ball,
				"scaleX", 6.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(ball,
				"scaleY", 6.0f, 1.0f);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(alpha, translate, scaleX,
				scaleY);
		set.setDuration(400);
		set.start();
	}

	public int getLeftCount() {
		return leftCount;
	}

	/**
	 * Called only from the undo path of setLeftValue.
	 */
	public void setLeftCount(int leftCount) {
		if (this.leftCount < 0) {
			this.leftCount = 0;
		} else {
			this.leftCount = leftCount;
		}

	}

	public int getRightCount() {
		return rightCount;
	}

	/**
	 * Called only from the undo path of setRightValue.
	 */
	public void setRightCount(int rightCount) {
		if (this.rightCount < 0) {
			this.rightCount = 0;
		} else {
			this.rightCount = rightCount;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening runs only while the screen is in front.
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.stopListening();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.stopListening();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the match, group, flag and team values are saved. matchId goes in as Serializable
		// to match the getSerializable read in onCreate.
		super.onSaveInstanceState(outState);
		outState.putSerializable("matchId", matchId);
		outState.putString("groupId", groupId);
		outState.putString("flagImgTeamA", flagImgTeamA);
		outState.putString("flagImgTeamB", flagImgTeamB);
		outState.putString("teamNameA", teamNameA);
		outState.putString("teamNameB", teamNameB);
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {

		// Scoring needs a fully shown ball. x above 5 scores left and x below -5 scores right;
		// readings in between do nothing. Example: x = 7 with leftTiltBlocked false sets the latch
		// and slides the ball by -mWidth, and further readings of 7 do nothing until a tap clears
		// the latch.
		if (ball.isShown() && ball.getAlpha() >= 1.0f) {

			if (x > 5.0f && !leftTiltBlocked) {
				// The first goal ever scored stores the preference that ends the first-time help
				// check.
				if(isfirstTimePredict()){
					saveInPref();
				}
				leftTiltBlocked = true;
				
				ballAnimationStart(-mWidth, false);
				
			} else if (x < -5.0f && !rightTiltBlocked) {
				if(isfirstTimePredict()){
					saveInPref();
				}
				rightTiltBlocked = true;
				ballAnimationStart(mWidth, true);
			}
		}
	}

	@Override
	public void onShake(float force, long time) {

		// Shakes within 500 ms of the last accepted one are ignored. Example: shakes at 1000, 1300
		// and 1600 accept 1000 and 1600.
		boolean performUndo = false;
		if (lastUndoTime == 0) {
			lastUndoTime = time;
			performUndo = true;
		} else {
			if (time - lastUndoTime > 500) {
				lastUndoTime = time;
				performUndo = true;
			}
		}

		// Undo runs only while the ball is hidden or fading in, between a goal and the next tap,
		// so a shake can't undo while a ball is ready to score.
		if ((!ball.isShown() || !(ball.getAlpha() >= 1.0f)) && performUndo) {
			undo();
		}

	}

	/**
	 * Takes the last key in values, sets that side to the stored count minus one and removes the
	 * entry. Example: goals right, left, right give right1, left1, right2; one shake removes
	 * right2 and sets right to 1, the next removes left1 and sets left to 0. With no goals, index
	 * -1 throws and the exception is swallowed, so nothing changes.
	 */
	private void undo() {
		Set<String> keySet = values.keySet();
		undoArray = keySet.toArray();
		int length = undoArray.length;

		try {

			undoArray = keySet.toArray();
			length = undoArray.length;
			// The side is chosen by whether the key contains "right"; any other key is treated as
			// left.
			if (undoArray[length - 1].toString().contains("right")) {
				setRightValue(values.get(undoArray[length - 1]) - 1, "undo");
			} else {
				setLeftValue(values.get(undoArray[length - 1]) - 1, "undo");
			}
			values.remove(undoArray[length - 1]);

		} catch (Exception e) {
		}

	}

	/**
	 * With "undo", goals is the new absolute count and a negative value shows as "0". Otherwise
	 * goals is added to the count and the goal is recorded for undo.
	 */
	private void setRightValue(int goals, String from) {
		if (from.equals("undo")) {
			setRightCount(goals);
			if (goals >= 0) {
				rightTextview.setText("" + goals);
			} else {
				rightTextview.setText("" + "0");
			}

		} else {
			// A goal adds to the count and records the new total under "right" plus that total;
			// after an undo the same key can be added again, at the end.
			rightCount += goals;
			values.put("right" + rightCount, rightCount);
			rightTextview.setText("" + rightCount);
		}

		textAnim(rightTextview);

	}

	private void setLeftValue(int goals, String from) {
		if (from.equals("undo")) {
			setLeftCount(goals);
			if (goals >= 0) {
				leftTextview.setText("" + goals);
			} else {
				leftTextview.setText("" + "0");
			}
		} else {
			// Left-side goals are recorded the same way under "left" plus the new total.
			leftCount += goals;
			values.put("left" + leftCount, leftCount);
			leftTextview.setText("" + leftCount);
		}
		textAnim(leftTextview);

	}

	/**
	 * Nudges the text 5 px outward (right for the right score, left otherwise) and back. The set's
	 * duration applies to each step, so each takes 30 ms.
	 */
	private void textAnim(View v) {
		ObjectAnimator translateX1, translateX2;
		if (v == rightTextview) {

			translateX1 = ObjectAnimator.ofFloat(v, "translationX", 5);
			translateX2 = ObjectAnimator.ofFloat(v, "translationX", 0);

		} else {
			translateX1 = ObjectAnimator.ofFloat(v, "translationX", -5);
			translateX2 = ObjectAnimator.ofFloat(v, "translationX", 0);
		}

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(translateX1, translateX2);
		set.setDuration(30);
		set.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes touches on the two score texts by returning true; touches on any other view
		// return false.
		switch (v.getId()) {
		case R.id.score_left_text:
			leftClicked = true;
			rightClicked = false;

			return true;
		case R.id.score_right_text:
			leftClicked = false;
			rightClicked = true;
			return true;

		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself are never consumed.
		return false;
	}
	
	
	@SuppressLint("NewApi")
	private void setBackground(ImageView imgView, Drawable imageDrawable) {
		// View.setBackground exists only from API 16 (Jelly Bean); older devices use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			imgView.setBackgroundDrawable(imageDrawable);
		} else {
			imgView.setBackground(imageDrawable);
		}
	}

}
