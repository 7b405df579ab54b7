/*
 * Shows one match: a score header filled from the launch extras, then a detail request whose
 * result picks a pre-, during- or post-match tab fragment, placed as the root of the fragment
 * container. onCreate reads the extras, fills the header through initializeControls and makes a
 * single detail request. It also schedules a timer that repeats the request every two minutes. A
 * repeated response never swaps the fragment; it only sends a local "UpdateMatch" broadcast while
 * the match status is DUR or PRE. The public header, predict-button and navigation methods let
 * hosted fragments drive this screen.
 */
package com.tcs.socialsoccer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.fragments.DuringMatchTabFragment;
import com.tcs.socialsoccer.fragments.PostMatchTabFragment;
import com.tcs.socialsoccer.fragments.PreMatchTabFragment;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MatchAnalysisScreen extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout frameLayout;
	private Button btnPredict;
	private RequestHelper requesHelper;
	private ImageView brandingVwImage,imViewTeamFlag1,imViewTeamFlag2;
	/**
	 * matchId stays null when the intent has no extras, and then no detail request is made at
	 * start.
	 */
	private String matchId , matchTime;
	private TextView team1Score, team1Name, team2Score, team2Name, scoreCardTitle;
  private TextView penaltyDesc,penaltyScore;
  private LinearLayout emptyLayout; 
  private String teamName1,teamName2,teamId1,teamId2,matchCategoryName;
  private RelativeLayout topLayout;
  private String score1,score2,hasPenalty,penalty1,penalty2,penaltyDescp;
  /**
   * Set only after a SUCCESS response has been parsed; until then the predict button does nothing.
   */
  private MatchDetails matchDetail;
  private boolean callOnce = true;

  private Timer updateTimer;
  /**
   * Milliseconds: 120000 ms is two minutes, used both as the first delay and as the period.
   */
  private final int UPDATE_INTERVAL=120000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matchanalysis_screen);
		getActionBar().hide();
		
		// Initializing the controls
		btnPredict = (Button) findViewById(R.id.predict_button);		
		btnPredict.setOnClickListener(this);
    topLayout = (RelativeLayout)findViewById(R.id.topLayout); 
		requesHelper = new RequestHelper(getApplicationContext());
		
		// Background and branding views
		frameLayout = (LinearLayout) findViewById(R.id.frame_background);
		brandingVwImage = (ImageView)findViewById(R.id.imageView1brand);
    hideLoading();
		
		// Ignore the orientation sensor
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// Extras are read only on a fresh launch; when the activity is recreated from saved state,
		// these fields stay null, so the header is empty and no detail request is made.
		if (savedInstanceState == null) {
		    Bundle extras = getIntent().getExtras();
		    if(extras == null) {
		    	matchId= null;
		    } else {
		    	matchId= extras.getString("matchId");
		    	matchTime = extras.getString("matchTime");
		    	 score1 = extras.getString("score1");
		    	 score2 = extras.getString("score2");
		    	 hasPenalty = extras.getString("hasPenalty");
		    	 penaltyDescp = extras.getString("penaltyDescp");
		    	 penalty1 = extras.getString("penalty1");
		    	 penalty2 = extras.getString("penalty2");
		    	 teamId1 = extras.getString("teamId1");
		    	 teamId2 = extras.getString("teamId2");
		    	 teamName1 = extras.getString("teamName1");
		    	 teamName2 = extras.getString("teamName2");
		    	 matchCategoryName = extras.getString("matchCategoryName");
		    }
		} 
		
		// Must run after the extras are read, because it copies the score, names and penalty
		// fields into the views.
		initializeControls();
		hideBackNavigationButton();
		if(matchId != null && callOnce){
			makeMatchDetailsCall();
			callOnce= false;
		}
  // The Timer runs its task on its own background thread: first after 120000 ms, then every 120000
  // ms until onDestroy cancels it.
  updateTimer=new Timer();
  updateTimer.schedule(new TimerTask()
  {
    @Override
    public void run()
    {
    	new UpdateMatchData().execute();
    }
  },UPDATE_INTERVAL,UPDATE_INTERVAL);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the branding image and swaps in the landscape background; any other
		// orientation restores both.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			brandingVwImage.setVisibility(View.GONE);
			frameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.landscape_bg)); // Change background image
		} else {
			brandingVwImage.setVisibility(View.VISIBLE);
			frameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_in_one)); // Change background image
		}
	}
	
	
	/*
	 * Fetch the match details and show the matching tab
	 */	
	private void makeMatchDetailsCall()
	{
		// Network and cached responses are handled the same way, so either one can place the tab
		// fragment.
		requesHelper.getMatchDetails(matchId, new HttpResponseListner() {
			
			@Override
			public void onRequestStart() {
				showLoading();
				
			}
			
			@Override
			public void onRequestFail(Object error) {
				// An error string of "999" gets only the connection message; any other error also
				// reveals the empty layout and shows the error text itself as the toast.
				if (error.toString().equalsIgnoreCase("999")) {
					ToastUtils
							.showCustomErrorToast(
									getApplicationContext(),
									"Please check your internet connection");
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					ToastUtils.showCustomErrorToast(
							getApplicationContext(), error.toString());
				}				
			}
			
			@Override
			public void onHttpResponse(Object response) {
				navigateToMatchDetails(response);
			}
			
			@Override
			public void onCacheResponse(Object response) {
				navigateToMatchDetails(response);
			}
		});
	
	}
	
	
	@Override
	protected void onDestroy()
	{
	 // Cancelling stops further scheduled update requests once the screen is gone.
	 updateTimer.cancel();	
	 super.onDestroy();
	}
	
	/**
	 * Parses the raw response. Only when status is exactly "SUCCESS" and matchStatus is DUR or PRE
	 * (case ignored) does it send an "UpdateMatch" broadcast through LocalBroadcastManager to
	 * receivers in this process; a POST match sends nothing. Parse errors are printed and
	 * swallowed.
	 */
	private void giveNextUpdate(String response)
	{
	  try 
	  {
       JSONObject jsonObject = new JSONObject(response);
      if(jsonObject.optString("status").equals("SUCCESS")){
          JSONObject matchDet = jsonObject.getJSONObject("matchDetails");
          if(matchDet.optString("matchStatus").equalsIgnoreCase("DUR") || matchDet.optString("matchStatus").equalsIgnoreCase("PRE"))
          {
        	  Intent intnt = new Intent();
        	   intnt.setAction("UpdateMatch");
        	   LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intnt);
              }
               }
        } 
	     catch (Exception ex) 
         {
           ex.printStackTrace();
         }	
        }

	/**
	 * Initializing controls
	 */
	private void initializeControls() {
		team1Score = (TextView) findViewById(R.id.team1_score);
		team2Score = (TextView) findViewById(R.id.team2_score);
		scoreCardTitle = (TextView) findViewById(R.id.group_title);
		team1Name = (TextView) findViewById(R.id.Team1Name);
		team2Name = (TextView) findViewById(R.id.Team2Name);
		penaltyDesc = (TextView) findViewById(R.id.penaltyLabel);
		penaltyScore = (TextView) findViewById(R.id.penaltyScore);
		imViewTeamFlag1 = (ImageView) findViewById(R.id.item_image1);
		imViewTeamFlag2 = (ImageView) findViewById(R.id.item_image2);
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout_ma);
		
		team1Score.setText(score1);
		team2Score.setText(score2);
		team1Name.setText(teamName1);
		team2Name.setText(teamName2);
		
		// The penalty row shows only when hasPenalty equals "true", ignoring case; with penalty1
		// "4" and penalty2 "3" the score reads "(4:3)".
		if (!TextUtils.isEmpty(hasPenalty)
				&& hasPenalty.equalsIgnoreCase("true")) {
			penaltyDesc.setVisibility(View.VISIBLE);
			penaltyScore.setVisibility(View.VISIBLE);
			penaltyDesc.setText(penaltyDescp);
			penaltyScore.setText("(" + penalty1 + ":" + penalty2 + ")");
		} else {
			penaltyDesc.setVisibility(View.GONE);
			penaltyScore.setVisibility(View.GONE);
		}
		
		// Each flag address is the team id appended to a fixed base; a null id is appended as the
		// text "null" by string concatenation.
		ImageUtils.loadImage(this, "https://media.example/SoccerApp/webService/trend/getFileById/"
				+ teamId1, imViewTeamFlag1);
		ImageUtils.loadImage(this, "https://media.example/SoccerApp/webService/trend/getFileById/"
				+ teamId2, imViewTeamFlag2);
		
		// Utils splits matchTime into a date part and a time part, which are shown joined by a
		// single space.
		if(matchTime != null){
			String matchDate = Utils.covertStringtoDate(matchTime);
			String matchTm = Utils.covertStringtoTime(matchTime);
			scoreCardTitle.setText(matchDate + " " + matchTm);
		}
		
		// The top header and category title appear only when a first score was passed in.
		if (!TextUtils.isEmpty(score1)) {
			setHeaderTittle(matchCategoryName);
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the spinner and header first. On a SUCCESS status it parses the response into
	 * matchDetail and bundles matchId with the serializable detail. It then picks the root
	 * fragment by game status: POST gives the post-match tab, DUR the during-match tab, and
	 * anything else the pre-match tab. Any other status, or any exception while parsing, brings
	 * the header back and shows the empty layout.
	 */
	private void navigateToMatchDetails(Object response) {
		hideLoading();
		topLayout.setVisibility(View.GONE);
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			if (jsonObject.getString("status").equals("SUCCESS")) {
				matchDetail = requesHelper
						.parseMatchDetails(response.toString());
				// The value is discarded, but getString throws when matchDetails or its matchTime
				// is missing, sending such a response to the empty-layout branch.
				jsonObject.getJSONObject("matchDetails")
						.getString("matchTime");
				Bundle bundle = new Bundle();
				bundle.putString("matchId", matchId);
				bundle.putSerializable("matchData", matchDetail);
				if (matchDetail.getGameStatus().equalsIgnoreCase("POST")) {
					navigateToRootFragment(PostMatchTabFragment.class, bundle);
				} else if (matchDetail.getGameStatus().equalsIgnoreCase("DUR")) {
					navigateToRootFragment(DuringMatchTabFragment.class, bundle);
				} else {
					navigateToRootFragment(PreMatchTabFragment.class, bundle);
				} 
			} else {
				topLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			topLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows or removes the button from the layout; it never changes its enabled state.
	 */
	public void enablePredictButton() {
		btnPredict.setVisibility(View.VISIBLE);
	}

	public void disablePredictButton() {
		btnPredict.setVisibility(View.GONE);
	}

	public void hideHeader() {
		findViewById(R.id.menu_header_layout).setVisibility(View.GONE);
	}

	public void showHeader() {
		findViewById(R.id.menu_header_layout).setVisibility(View.VISIBLE);
	}

	public void setHeaderTittle(String tittle) {
		TextView view= (TextView) findViewById(R.id.menu_header);
		view.setText(tittle);
	}
	
	// Show loading progress
	public void showLoading() {
		ProgressBarUtils.showProgress(this);
	}

	// hide loading progress
	public void hideLoading() {
		ProgressBarUtils.hideProgress(this);
	}	

	// Hide back navigation button
	public void hideBackNavigationButton() {
		findViewById(R.id.menu_button).setVisibility(View.GONE);
	}

	/**
	 * Navigate to the specific fragment
	 * 
	 * @param className
	 *            to navigate
	 * @param bundle
	 *            object to pass data
	 */
	public void navigateToFragment(Class<?> className, Bundle bundle) {
		navigateToFragment(className, false, bundle);
	}
	
	public void setBackgroundImage(int resid) {
		frameLayout.setBackgroundResource(resid);
	}

	/**
	 * Custom animations apply only when the array holds at least two values (enter, then exit); a
	 * one-element array gives a plain replace.
	 */
	public void navigateWithAnimation(Class<?> className, boolean addToBackStack, Bundle bundle,  Integer[] animValues) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// update the main content by replacing fragments
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (animValues.length > 1) {
			fragmentTransaction.setCustomAnimations(animValues[0], animValues[1]);
		}
		navigate(className, bundle, fragmentTransaction);
		if (addToBackStack) {
			// The back-stack name is the same className.toString() string that navigate uses as
			// the fragment tag, so removeFromStack can pop back to it by that name.
			fragmentTransaction.addToBackStack(className.toString());
		}
		fragmentTransaction.commit();
	}

	public void navigateToFragment(Class<?> className, boolean addToBackStack, Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// update the main content by replacing fragments
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		navigate(className, bundle, fragmentTransaction);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(className.toString());
		}
		fragmentTransaction.commit();
	}
	/**
	 * A null tag pops just the top entry. Otherwise pending transactions are run first, so an
	 * entry committed just before is on the stack, then everything down to and including the named
	 * entry is popped.
	 */
	public void removeFromStack(String tag) {
		FragmentManager manager = getSupportFragmentManager();
		if (tag == null) {
			manager.popBackStack();
		} else {
			manager.executePendingTransactions();
			manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private void showLog(String mMessage) {
	}

	/**
	 * Navigate to the specific root fragment.
	 * 
	 * @param className
	 *            to navigate
	 */
	public void navigateToRootFragment(Class<?> className) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Failures while clearing the back stack are ignored, so the new root fragment is still
		// placed.
		try {
			removeFromBackStack();
		} catch (Exception e) {
		}

		navigate(className, null, fragmentTransaction);
		// Allowing state loss lets this commit run from a network callback after the activity has
		// saved its state; such a change may then be missing after a restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * popBackStack only queues a pop, so the entry count read on each pass stays the same and one
	 * pop is queued for every entry present when the loop starts.
	 */
	private void removeFromBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}

	/**
	 * Navigate to the specific root fragment.
	 * 
	 * @param className
	 *            to navigate
	 * @param bundle
	 *            object to pass data
	 */
	public void navigateToRootFragment(Class<?> className, Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		try {
			removeFromBackStack();
		} catch (Exception e) {
		}

		navigate(className, bundle, fragmentTransaction);
		fragmentTransaction.commitAllowingStateLoss();
	}	

	/**
	 * Builds the fragment through its no-argument constructor and attaches the bundle as arguments
	 * when one is given. It adds a replace of the container's content, tagged with
	 * className.toString(), to the caller's transaction and returns it; committing is left to the
	 * caller.
	 */
	private FragmentTransaction navigate(Class<?> className, Bundle bundle, FragmentTransaction fragmentTransaction) {
		Fragment fragment = null;
		try {
			fragment = (Fragment) className.newInstance();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		fragmentTransaction.replace(R.id.frame_container, fragment, className.toString());
		return fragmentTransaction;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.predict_button:
			// Opens the prediction screen only after the match detail has loaded, passing the
			// group, the team ids as flag images, the player images and the team names.
			if(matchDetail != null){
			Intent intent = new Intent(this, PredictScore.class);
			intent.putExtra("matchId", matchId);
			intent.putExtra("groupId", matchDetail.getGrpId());
			intent.putExtra("flagImgTeamA", matchDetail.getTeamIdA());
			intent.putExtra("flagImgTeamB", matchDetail.getTeamIdB());
			intent.putExtra("playerImgTeamA", matchDetail.getPlayerImgTeamA());
			intent.putExtra("playerImgTeamB", matchDetail.getPlayerImgTeamB());
			intent.putExtra("teamNameA", matchDetail.getTeamNameA());
			intent.putExtra("teamNameB", matchDetail.getTeamNameB());
			startActivity(intent);
			}
			break;

		default:
			break;
		}
	
	}
	
	/**
	 * doInBackground only starts the detail request; its responses go to giveNextUpdate instead of
	 * the tab switch, and failures are ignored.
	 */
	class UpdateMatchData extends AsyncTask<Void, String, Void> 
    {
     @Override
     protected void onPreExecute()
     {
     

     }
     @Override
     protected Void doInBackground(Void... unused)
     {
      requesHelper.getMatchDetails(matchId, new HttpResponseListner() {
		
		@Override
		public void onRequestStart() {
			
		}
		
		@Override
		public void onRequestFail(Object error) {
			
		}
		
		@Override
		public void onHttpResponse(Object response) {
			giveNextUpdate(response.toString());
		}
		
		@Override
		public void onCacheResponse(Object response) {
			giveNextUpdate(response.toString());
		}
	});
      return null;
     }
     @Override
     protected void onPostExecute(Void unused)
     {

     }
    }
	
}
