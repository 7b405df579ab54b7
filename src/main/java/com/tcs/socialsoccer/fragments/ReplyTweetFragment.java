/*
 * Shows a dialog for writing a reply to one tweet, optionally pre-filled with a hashtag.
 * newInstance packs the tweet id and hashtag into arguments, onCreate reads them back, and
 * onCreateView wires the deny and accept buttons. A text watcher keeps a live count of characters
 * left out of 140 and disables accept when the text is too long. Accept rejects blank text,
 * otherwise posts through TwitterUtils.replytoTweet and dismisses the dialog when the callback
 * arrives.
 */
package com.tcs.socialsoccer.fragments;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;

public class ReplyTweetFragment extends DialogFragment {

	private EditText et_reply_text;
	private Button deny;
	private Button accept;
	private TextView tweet_count_textview;
	private int type;
	private String tweetId;
	private String hashTag;

	/**
	 * Passing values through setArguments lets the framework restore them if the fragment is
	 * recreated.
	 */
	public static ReplyTweetFragment newInstance(String tweetId,String hashTag) {
		ReplyTweetFragment f = new ReplyTweetFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("type", 101);
		bundle.putString("tweetId", tweetId);
		bundle.putString("hashTag", hashTag);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built through newInstance; otherwise getArguments() is null and
		// these calls throw.
		type     = getArguments().getInt("type");
		tweetId = getArguments().getString("tweetId");
		hashTag = getArguments().getString("hashTag");
		// Must run in onCreate, before the dialog is built, for the theme to take effect.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomReplyTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reply_tweet_fragment, container,
				false);
		tweet_count_textview = (TextView) v
				.findViewById(R.id.tweet_count_textview);
		deny = (Button) v.findViewById(R.id.deny);
		accept = (Button) v.findViewById(R.id.accept);
		
		deny.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReplyTweetFragment.this.getDialog().dismiss();
				
			}
		});
		accept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a fully empty field is rejected; a pre-filled hashtag plus space, or
				// whitespace alone, passes.
				if(et_reply_text.getText().toString().isEmpty()){
					et_reply_text.setError("Tweet should not be blank");	
				}
				else{					
					TwitterUtils.replytoTweet(getActivity(), tweetId, et_reply_text.getText().toString(),new TwitterUtils.TwitterPostResponse() {
						
						@Override
						public void OnResult(Boolean success,boolean isMention) {
							if(success){
								ToastUtils.showNormalShortToast(getActivity(), "Posted your reply successfully");
							}
							// The dialog may already be gone by the time the asynchronous result
							// arrives.
							if(ReplyTweetFragment.this.getDialog() != null)
							ReplyTweetFragment.this.getDialog().dismiss();
						}
					},false);
					
				}
			}
		});
		
		
		
		et_reply_text = (EditText) v.findViewById(R.id.et_reply_text);
		// Added before setText so the pre-filled hashtag already updates the counter. This relies
		// on tweet_count_textview and accept being assigned above.
		et_reply_text.addTextChangedListener(mTextEditorWatcher);
		 if (hashTag != null) {
			 et_reply_text.setText(hashTag+" ");
			 int pos = et_reply_text.getText().length();
			 // Puts the cursor after the hashtag and its trailing space.
			 et_reply_text.setSelection(pos);
		 }
		getDialog().setTitle("Reply");
		getDialog().setCanceledOnTouchOutside(true);
		return v;
	}

	/**
	 * Computes the length of Tweet entered in the edit text
	 * @return The no. of chars available for Tweeting
	 */

	private int getRemainingTweetLength() {
		  // Starts at 140 and subtracts the current text length. For example, 150 typed characters
		  // give -10, and a missing field leaves 140.
		  int tweetCount; {
		        tweetCount = 140;
		    if (et_reply_text != null) {
		        tweetCount = tweetCount - et_reply_text.getText().length();
		    }
		  }
		  return tweetCount;
		}
	  TextWatcher mTextEditorWatcher = new TextWatcher() {
	        public void onTextChanged(CharSequence s, int start, int before,int count) {
	            int tweetCount = getRemainingTweetLength();
	            String label;
	            // Uses the singular label for -1, 0 and 1, so 1 shows "1 Character" and 2 shows "2
	            // Characters".
	            if(tweetCount > -2 && tweetCount < 2) {
	                label = " "+ "Character";
	            } else {
	                label = " "+ "Characters";
	            }
	            tweet_count_textview.setText(tweetCount + label);
	            // Exactly 140 characters, leaving 0, still keeps accept enabled; any negative
	            // count disables it and turns the counter red.
	            if(tweetCount >= 0) {
	                accept.setEnabled(true);
	                tweet_count_textview.setTextColor(Color.BLUE);
	            } else {
	                accept.setEnabled(false);
	                tweet_count_textview.setTextColor(Color.RED);
	            }
	        }

	        public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
	        public void afterTextChanged(Editable s) { }
	    };

}
