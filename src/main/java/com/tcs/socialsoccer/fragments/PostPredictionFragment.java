/*
 * Shows post-match tweets in a slide-up panel and a tag cloud built by TagCloudHelper, both from
 * the MatchDetails passed as "matchData". onViewCreated finds the views, loads the slide-up and
 * slide-down animations, fills the tweet list and tag cloud, and makes the tweet-show layout a
 * toggle. Each click flips isExpanded. Opening slides the panel up. Closing slides it down, and
 * onAnimationEnd then hides the list and empty view once that slide has finished.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TweetAdapter;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.bean.TagCloud;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.tagcloud.TagCloudHelper;

import java.util.ArrayList;

public class PostPredictionFragment extends Fragment implements Animation.AnimationListener{
	
	private LinearLayout postPredLinLayout;
	/**
	 * Set only from the "matchData" argument, and dereferenced in onViewCreated without a null
	 * check, so the argument is required.
	 */
	MatchDetails matchDet;
	private TextView tvTagCld;
	private Context mContext;
	RequestHelper reqHelper;
	private LinearLayout popupLayout;
	private TextView emptyView;
	private TextView tagCldEmptyVw;
	private ImageView popupCloseVw;
	private ListView twtList;
	private Animation animFadein;
	private ScrollView tagCldScroll;
	private ArrayList<TagCloud> tagCloudList;
	private String mTotalString = "";
	private Animation bottomUp ;
	private Animation topDown ;
	private PopupWindow tweetsPopupWindow;
	private LinearLayout tweetshowLayout;
	/**
	 * Panel state, false when collapsed; the click handler flips it before choosing an animation,
	 * and onAnimationEnd reads it.
	 */
	boolean isExpanded = false;
	
	public static Fragment newInstance() {

		return new PostPredictionFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.post_prediction,null);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			matchDet = (MatchDetails)bundle.getSerializable("matchData");
		}
		
		 tagCldScroll = (ScrollView) view.findViewById(R.id.tagCldScroll);		
		 emptyView=(TextView) view.findViewById(android.R.id.empty);
		 popupLayout = (LinearLayout)view.findViewById(R.id.popupLayout);
		 popupCloseVw = (ImageView)view.findViewById(R.id.popup_close_imageview);				 
		 twtList = (ListView)view.findViewById(R.id.listvwTwt);
		 tagCldEmptyVw = (TextView)view.findViewById(R.id.tagcldempty);
		 
		 
		 bottomUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up_tweet);
		  topDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_to_down_out_tweet);
		  // Only the slide-down animation reports to this fragment, so onAnimationEnd reacts to
		  // closing slides.
		  topDown.setAnimationListener(this);
		  // Must run before the tag cloud text and the click listener use tvTagCld and
		  // tweetshowLayout.
		  initailiseViewLevelControls(view);

			/* Shows the post-match tweets and the tag cloud */
		
			TweetAdapter viralTweetAdapter = new TweetAdapter(getActivity(), matchDet.getPostMatchTweets(),false);
			twtList.setAdapter(viralTweetAdapter);
			
			animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			
			// The cloud is shown only for a non-null, non-empty list; otherwise its scroll view
			// and text are hidden and the empty label is shown instead.
			if(matchDet.getPostMatchTagCloud()!=null&&matchDet.getPostMatchTagCloud().size()>0)
			{
				SpannableString tagCloudString = TagCloudHelper.getFormatedTagCloud(matchDet.getPostMatchTagCloud(), true);
			tvTagCld.setText(tagCloudString);
			
			}
			else
			{
				tagCldScroll.setVisibility(View.GONE);
				tvTagCld.setVisibility(View.GONE);
				tagCldEmptyVw.setVisibility(View.VISIBLE);
			}
		/* Listener to open or close the tweets panel on click */
		tweetshowLayout.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Flipped first, so the branch below follows the state the panel is moving to.
				isExpanded =!isExpanded;
				
				if(isExpanded){
					
					// The empty label is attached only when opening with a null or empty tweet
					// list; onAnimationEnd hides it again after closing.
					if (matchDet.getPostMatchTweets() == null||matchDet.getPostMatchTweets().size()==0) {
						emptyView.setVisibility(View.VISIBLE);
						twtList.setEmptyView(emptyView);
					}
					// The arrow points down while open and up while closed, matching the next
					// click's direction.
					popupCloseVw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pundit_tweet_downarrow));
					popupLayout.startAnimation(bottomUp);
					twtList.setVisibility(View.VISIBLE);
				}else{
					popupCloseVw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pundit_tweet_uparrow));
					popupLayout.startAnimation(topDown);
				}
			}
		});

	}

	private void initailiseViewLevelControls(View mView) {
		// getView() returns the root from onCreateView, the same view passed in as mView from
		// onViewCreated.
		tvTagCld= (TextView)getView().findViewById(R.id.postTagCld);
		postPredLinLayout = (LinearLayout)mView.findViewById(R.id.postpredictionlayout);
		tweetshowLayout = (LinearLayout) mView.findViewById(R.id.tweetshowlayout );

	}


	@Override
	public void onAnimationEnd(Animation arg0) {
		if(!isExpanded){
			twtList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}			
	}	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
