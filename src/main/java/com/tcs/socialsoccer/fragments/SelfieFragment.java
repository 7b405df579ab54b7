/*
 * Shows a selfie photo, whose file path comes in the fragment arguments and is kept in default
 * SharedPreferences, framed by either a pager of recent matches or a single match scorecard built
 * from argument extras. Users can add a caption of up to 13 characters through a dialog, and can
 * share a capture of the layout. onResume restores the path and caption from preferences, then
 * either rebuilds the pager from already loaded matches or calls getData, whose callbacks parse
 * the schedule and call processHomePageDEatils. Sharing runs shareAsync, which hides the controls,
 * captures the layout, writes a PNG on a background thread and opens the share popup. The host
 * activity must be a SelfieActivity, since several calls cast mContext to it.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SelfieActivity;
import com.tcs.socialsoccer.SoccerSharePopUp;
import com.tcs.socialsoccer.SocialSoccerApplicationStatusActivity;
import com.tcs.socialsoccer.adapter.SelfiePlayAdapter;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.AngledView.ALVUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SelfieFragment extends Fragment {

	private Button share, select;
	private static final String TAG = "HomePageFragment";
	private Animation zoomout;
	private ViewPager vpToday;
	private CirclePageIndicator vpiToday;
	private LinearLayout svHome;
	private FrameLayout alvToday,sharelayout;

	private static final long APP_DOWN_TIME_OUT = 500;
	private SelfiePlayAdapter mTodayPlayAdapter;
	protected Context mContext;
	private RequestHelper requestHelper = null;
	/**
	 * Set to true when the caption dialog's OK is pressed; the caption state that onResume reads
	 * lives in the "isOk" preference instead.
	 */
	private boolean isOkClicked=false;
	private ArrayList<MatchSchedule> mRecentMatches;
	private View clickedView;
	private TextView team1Score, team2Score;
	private ImageView imViewTeamFlag1, imViewTeamFlag2;
	private String teamName1;
	private TextView team1Name;
	private String teamName2, matchCategoryName;
	private TextView team2Name, penaltyDesc, penaltyScore,
			scoreCardTitle;
	private String teamId1, teamId2, hasPenalty, penaltyDescp;
	private String matchId, matchTime, score1, score2, penalty1, penalty2;
	RelativeLayout topLayout;
	private ImageView borderimage, contentImage, selfieplaceholder;
	public String imagePath;
	Bitmap bitmap;
	private ImageView menu;
	private FrameLayout cameraframeinner;
	MatchSchedule matchScheduleObject;
	private TextView captionText;
	private ImageView captionimageView1;
	/**
	 * Starts true and turns false when a match request fails, after which later onResume calls
	 * skip filling the scorecard from the arguments.
	 */
	private boolean isnetwok=true;
	SharedPreferences preferences,prefs;
	SharedPreferences.Editor editor;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreate and the view setup read mContext, so it must be assigned here, before either of
		// them runs.
		mContext = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getArguments();
		if (extras != null) {
			if (extras.containsKey("path")) {
				imagePath = extras.getString("path");
				// preferences is first set here only when a path argument exists; onResume sets it
				// again, so the caption dialog's OK handler always finds it set.
				preferences= PreferenceManager.getDefaultSharedPreferences(mContext);
				editor = preferences.edit();

				// A new photo resets isOk, so a caption saved for an earlier photo is not shown
				// again by onResume.
				editor.putBoolean("isOk", false);
				editor.putString("imagePath", imagePath);
				editor.commit();
			}
		}

		requestHelper = new RequestHelper(mContext);
		mRecentMatches = new ArrayList<MatchSchedule>();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.selfie_fragment_layout, null);
		initialiseViewLevelControls(mView);
		return mView;
	}

	protected void showLoading() {
		((SelfieActivity) mContext).showLoading();
	}

	protected void hideLoading() {
		((SelfieActivity) mContext).hideLoading();
	}

	protected void setHeaderTittle(String tittle) {
		((SelfieActivity) mContext).setHeaderTittle(tittle);

	}

	private void initialiseViewLevelControls(View mView) {
		svHome = (LinearLayout) mView.findViewById(R.id.selfie_fragment);
		topLayout = (RelativeLayout) mView.findViewById(R.id.topLayout);
		alvToday = (FrameLayout) mView.findViewById(R.id.alv1);
		sharelayout=(FrameLayout)mView.findViewById(R.id.flAnimationRoot);
		vpToday = (ViewPager) mView.findViewById(R.id.viewPage1);
		vpiToday = (CirclePageIndicator) mView.findViewById(R.id.indicator1);
		contentImage = (ImageView) mView.findViewById(R.id.contentImage);
		borderimage = (ImageView) mView.findViewById(R.id.borderimage);
		select = (Button) mView.findViewById(R.id.select);
		team1Score = (TextView) mView.findViewById(R.id.team1_score);
		team2Score = (TextView) mView.findViewById(R.id.team2_score);
		penaltyDesc = (TextView) mView.findViewById(R.id.penaltyLabel);
		penaltyScore = (TextView) mView.findViewById(R.id.penaltyScore);
		scoreCardTitle = (TextView) mView.findViewById(R.id.group_title);
		team1Name = (TextView) mView.findViewById(R.id.Team1Name);
		captionText = (TextView) mView.findViewById(R.id.captionText);
		team2Name = (TextView) mView.findViewById(R.id.Team2Name);
		imViewTeamFlag1 = (ImageView) mView.findViewById(R.id.item_image1);
		imViewTeamFlag2 = (ImageView) mView.findViewById(R.id.item_image2);
		selfieplaceholder = (ImageView) mView.findViewById(R.id.selfieplaceholder);

		zoomout = AnimationUtils.loadAnimation(mContext, R.anim.zoomout);
		captionimageView1 = (ImageView) mView.findViewById(R.id.captionimageView1);
		cameraframeinner = (FrameLayout) mView.findViewById(R.id.cameraframeinner);
		// Stays hidden until a selfie bitmap is decoded, at which point the matching code makes it
		// visible and runs the zoomout animation.
		cameraframeinner.setVisibility(View.INVISIBLE);
		menu=(ImageView)mView.findViewById(R.id.menu_button);
		menu.setVisibility(View.INVISIBLE);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SelfieActivity) mContext).navigateToFragment(SelfieGameSchedule.class, true,
						null);

			}
		});


		captionimageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.selfiecaptiontext);
				final TextView textcount =(TextView) dialog.findViewById(R.id.textcount);
				// Kept in a field so the OK and clear listeners below read the same field the
				// dialog created.
				text = (EditText)dialog.findViewById(R.id.searchView1);
				// Caption is limited to 13 characters
				InputFilter[] FilterArray = new InputFilter[1];  
				FilterArray[0] = new InputFilter.LengthFilter(13);  
				text.setFilters(FilterArray); 
				TextWatcher TextEditorWatcher = new TextWatcher() {

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Shows the characters left, for example 13 - 4 = 9 after typing "Goal";
						// the length filter keeps this from going below zero.
						textcount.setText(String.valueOf(13-s.length()));
					}

					public void afterTextChanged(Editable s) {
					}
				};
				text.addTextChangedListener(TextEditorWatcher);
				Button cleartext = (Button)dialog.findViewById(R.id.cleartext);
				Button cancelbutton = (Button)dialog.findViewById(R.id.btncancel);
				cancelbutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button okbutton = (Button)dialog.findViewById(R.id.btnok);
				okbutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isOkClicked=true;
						captionText.setVisibility(View.VISIBLE);
						captionText.setText(text.getText().toString());
						// Saving the caption and isOk=true lets onResume show the caption again
						// after the fragment comes back.
						editor = preferences.edit();
						editor.putString("captiontext", captionText.getText().toString());
						editor.putBoolean("isOk", true);
						editor.commit();
						dialog.dismiss();
					}
				});
				cleartext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						text.setText("");
					}
				});
				dialog.show();
			}
		});


		share = (Button) mView.findViewById(R.id.menu_header_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new shareAsync().execute();


			}
		});
	}



	class TapGestureListener extends
	GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			ALVUtils.showLog("Got a tap", TAG);
			// Consumes the tap only when clickedView is the pager; any other tap is left for other
			// handlers.
			boolean handled = false;

			if (clickedView == vpToday) {
				handled = true;
			}

			return handled;
		}


	}


	private void showIndicators() {
		captionimageView1.setVisibility(View.VISIBLE);
		// The indicator comes back only with its pager; a shown scorecard keeps both gone.
		vpiToday.setVisibility(vpToday.getVisibility());
		share.setVisibility(View.VISIBLE);
		select.setVisibility(View.VISIBLE);

	}

	/**
	 * Written on the UI thread in shareAsync.onPreExecute and read on the background thread in
	 * getImage, so the capture must happen before execute moves to doInBackground.
	 */
	Bitmap layoutBitmap;

	private EditText text;

	/**
	 * Writes layoutBitmap as a PNG to a fixed cache file, so each share overwrites the previous
	 * one, and returns its file URI string. It returns null when the view or the bitmap is missing
	 * or the write throws.
	 */
	private String getImage(Intent intent) {
		if (svHome != null && layoutBitmap != null) {

			File mFile = null;
			try {
				mFile = new File(mContext.getCacheDir(), "SelfieImage" + ".png");
				mFile.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(mFile);
				BufferedOutputStream bos = new BufferedOutputStream(
						fileOutputStream);
				layoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
				// No image is shared rather than an empty or partial file.
				return null;
			}
			// Made readable by all, because the shared URI is a plain file URI that the receiving
			// app opens directly.
			mFile.setReadable(true, false);
			mFile.setReadable(true);
			if (mFile != null) {
				Uri uri = Uri.fromFile(mFile);
				return uri.toString();
			}

		}
		return null;
	}

	/**
	 * The order of steps matters here: the controls are hidden before the capture so they are left
	 * out of the image, the file is written off the UI thread, and the controls come back once the
	 * result arrives.
	 */
	class shareAsync extends AsyncTask<Void, Void, String> {
		String data;
		SelfieActivity home;
		Intent intent;

		protected void onPreExecute() {
			super.onPreExecute();

			ProgressBarUtils.showProgressAsProcessing(mContext);
			hideIndicators();
			try {
				home = ((SelfieActivity) mContext);
				// If the cast or the capture throws, layoutBitmap keeps its earlier value, which
				// may be null, and getImage then returns null.
				layoutBitmap = home.getDreamLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// onPostExecute does nothing at all when the context is gone, not even hiding the
			// progress indicator.
			if (mContext != null) {
				ProgressBarUtils.hideProgress(mContext);
				showIndicators();
				try {
					intent = new Intent(mContext, SoccerSharePopUp.class);
					// The popup still opens without an image; it then simply gets no "imageUri"
					// extra.
					if (result != null) {
						intent.putExtra("imageUri", result);
					}
					
					intent.putExtra("withoutContest", "withoutContest");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return getImage(intent);

		}

	}

	/**
	 * Both the cached and the live responses go through the same checks and parsing, so the pager
	 * may be built twice, first from cache and then from the server.
	 */
	private void getData() {
		requestHelper.getRecentMatches(new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				ALVUtils.showLog("Loading started", getClass().getName());
				showLoading();
			}

			@Override
			public void onRequestFail(Object error) {
				// On failure the match area gives way to the placeholder, but the selfie itself is
				// still decoded and shown if its file can be read.
				isnetwok=false;

				ALVUtils.showLog("onRequestFail", getClass().getName());
				ToastUtils.showCustomErrorToast(mContext,
						error.toString());
				selfieplaceholder.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);
				if (imagePath != null) {
					bitmap = BitmapFactory.decodeFile(imagePath);
				}
				if(bitmap !=null){
					cameraframeinner.setVisibility(View.VISIBLE);
					contentImage.setImageBitmap(bitmap);
					cameraframeinner.setAnimation(zoomout);
				}
				hideLoading();

			}

			@Override
			public void onHttpResponse(Object response) {
				hideLoading();
				String result = response.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);

					String statusCode = jsonObject.getString("statusCode");
					String status = jsonObject.getString("status");
					// Either of these two status codes hands the status text to the status screen
					// instead of parsing matches.
					if (statusCode.equals("701")
							|| statusCode.equals("702")) {
						goToApplicationDownScreen(status);
						return;
					}

					// Reached only when no status screen is opened; a response without statusCode,
					// status or matchSchedule throws into the empty catch, and the view stays as
					// it was.
					selfieplaceholder
					.setVisibility(View.INVISIBLE);

					ALVUtils.showLog("FRom Web : success ", getClass()
							.getName());
					mRecentMatches = requestHelper
							.parseMatchSchedule(jsonObject
									.get("matchSchedule").toString());
					processHomePageDEatils(true);

				} catch (Exception e) {

				}

			}

			@Override
			public void onCacheResponse(Object response) {
				String result = response.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);

					String statusCode = jsonObject.getString("statusCode");
					String status = jsonObject.getString("status");
					if (statusCode.equals("701")
							|| statusCode.equals("702")) {
						goToApplicationDownScreen(status);
						return;
					}

					selfieplaceholder.setVisibility(View.INVISIBLE);

					ALVUtils.showLog("FRom DB : success ", getClass().getName());
					mRecentMatches = requestHelper
							.parseMatchSchedule(jsonObject
									.get("matchSchedule").toString());
					processHomePageDEatils(false);
					// Unlike the live path, loading is hidden only after processing succeeds.
					hideLoading();

				} catch (Exception e) {

				}

			}
		});
	}

	private void goToApplicationDownScreen(String status) {
		final String applicationStatus = status;
		// Waits APP_DOWN_TIME_OUT (500 ms) before leaving.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(mContext,
						SocialSoccerApplicationStatusActivity.class);
				intent.putExtra("status", applicationStatus);
				// Clearing the task makes the status activity the only screen, so Back cannot
				// return to this fragment.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}, APP_DOWN_TIME_OUT);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeaderTittle("Selfie");

		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// An empty default makes decodeFile return null, so no selfie frame is shown when no path
		// was ever stored.
		imagePath = preferences
				.getString("imagePath", "");
		boolean okey=preferences.getBoolean("isOk", false);

		if (okey) {
			if(preferences.getString("captiontext", "")!=null){
				captionText.setVisibility(View.VISIBLE);
				captionText.setText(preferences
						.getString("captiontext", ""));
			}
		}else{
			captionText.setVisibility(View.INVISIBLE);
		}

		Bundle extras = getArguments();
		// A non-null adapter means matches were loaded in an earlier pass, so the pager is rebuilt
		// from mRecentMatches without a new request. The first resume has no adapter and fetches.
		if (mTodayPlayAdapter != null) {
			mTodayPlayAdapter = new SelfiePlayAdapter(mRecentMatches, mContext);
			vpToday.setAdapter(mTodayPlayAdapter);
			vpiToday.setViewPager(vpToday);
			if (imagePath != null) {
				bitmap = BitmapFactory.decodeFile(imagePath);
			}
			if(bitmap !=null){
				cameraframeinner.setVisibility(View.VISIBLE);
				contentImage.setImageBitmap(bitmap);
				cameraframeinner.setAnimation(zoomout);
			}
		} else {
			getData();
		}
		if (isnetwok==true) {
			if (extras != null) {
				// The arguments switch the fragment to scorecard mode: the pager and its indicator
				// are hidden, and topLayout shows one match.
				if (extras.getString("matchId") != null) {
					matchId = extras.getString("matchId");
					matchTime = extras.getString("matchTime");
					score1 = extras.getString("score1");
					score2 = extras.getString("score2");
					teamId1 = extras.getString("teamId1");
					teamId2 = extras.getString("teamId2");
					teamName1 = extras.getString("teamName1");
					teamName2 = extras.getString("teamName2");
					matchCategoryName = extras.getString("matchCategoryName");
					hasPenalty = extras.getString("hasPenalty");
					penaltyDescp = extras.getString("penaltyDesc");
					penalty1 = extras.getString("penalty1");
					penalty2 = extras.getString("penalty2");

					vpToday.setVisibility(View.GONE);
					vpiToday.setVisibility(View.GONE);

					topLayout.setVisibility(View.VISIBLE);


					team1Score.setText(score1);
					team2Score.setText(score2);
					team1Name.setText(teamName1);
					team2Name.setText(teamName2);



					// Penalties show only for a case-insensitive "true"; with penalty1 "4" and
					// penalty2 "3", the text reads "(4:3)".
					if (!TextUtils.isEmpty(hasPenalty)
							&& hasPenalty.equalsIgnoreCase("true")) {
						penaltyDesc.setVisibility(View.VISIBLE);
						penaltyScore.setVisibility(View.VISIBLE);
						penaltyDesc.setText(penaltyDescp);
						penaltyScore.setText("(" + penalty1 + ":" + penalty2
								+ ")");

					} else {
						penaltyDesc.setVisibility(View.GONE);
						penaltyScore.setVisibility(View.GONE);
					}



					// Each flag URL is the base path with the team id appended.
					String url1 = "https://app.example/SoccerApp/webService/trend/getFileById/" + teamId1;
					ImageUtils.loadImage(mContext, url1, imViewTeamFlag1);
					String url = "https://app.example/SoccerApp/webService/trend/getFileById/" + teamId2;
					ImageUtils.loadImage(mContext, url, imViewTeamFlag2);

					// The title is the converted date and time joined by one space; without
					// matchTime the title is left unchanged.
					if (matchTime != null) {
						String matchDate = Utils.covertStringtoDate(matchTime);
						String matchTm = Utils.covertStringtoTime(matchTime);
						scoreCardTitle.setText(new StringBuilder(String.valueOf(matchDate))
								.append(" ").append(matchTm).toString());
					}
				}}
		}
	}

	/**
	 * A null list from parsing shows the placeholder instead of the pager. In both branches the
	 * selfie is decoded again from imagePath.
	 */
	private void processHomePageDEatils(boolean isFromServer) {

		if (mRecentMatches != null) {
			mTodayPlayAdapter = new SelfiePlayAdapter(mRecentMatches, mContext);
			vpToday.setAdapter(mTodayPlayAdapter);
			vpiToday.setViewPager(vpToday);
			if (imagePath !=null) {
				bitmap = BitmapFactory.decodeFile(imagePath);
			}
			if(bitmap !=null){
				cameraframeinner.setVisibility(View.VISIBLE);
				contentImage.setImageBitmap(bitmap);
				cameraframeinner.setAnimation(zoomout);
			}
			if (mRecentMatches != null) {
				ALVUtils.showLog("Parsed data : mRecentMatches = "
						+ mRecentMatches.size(), getClass().getName());
			}
		}else{
			selfieplaceholder.setVisibility(View.VISIBLE);
			if (imagePath !=null) {
				bitmap = BitmapFactory.decodeFile(imagePath);
			}
			if(bitmap !=null){
				cameraframeinner.setVisibility(View.VISIBLE);
				contentImage.setImageBitmap(bitmap);
				cameraframeinner.setAnimation(zoomout);
			}
		}

	}

	/**
	 * Also hides the menu, which showIndicators does not show again, so the menu stays hidden
	 * after a share.
	 */
	private void hideIndicators() {
		captionimageView1.setVisibility(View.INVISIBLE);
		vpiToday.setVisibility(View.INVISIBLE);
		share.setVisibility(View.INVISIBLE);
		select.setVisibility(View.INVISIBLE);
		menu.setVisibility(View.INVISIBLE);



	}

}
