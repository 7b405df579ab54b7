/*
 * Shows a tag cloud for one team or player. The fragment arguments choose which one, a
 * RequestHelper call fetches its tags, and the network or cache callback parses the JSON into
 * TagCloud items. showTagInScreen gives each tag a falling weight and a rotating colour.
 * prepareTagListSpan then shuffles the tags, joins them into one string and records each tag's
 * character range, and addTagCloudToView turns those ranges into size and colour spans on a single
 * TextView. Screen-time tracking starts in onCreate and ends in onDestroyView, and the request
 * callbacks show or hide the empty-state label.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SocialSoccerApplication;
import com.tcs.socialsoccer.bean.TagCloud;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.tagcloud.TagSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TagCloudFragment extends BaseFragment {

	private RelativeLayout flRoot;
	private TextView tvName, emptyTextView, menu_header;
	private Context mContext;
	/**
	 * Rebuilt on every response; each TagCloud carries the TagSpan whose range and size
	 * prepareTagListSpan fills in.
	 */
	private List<TagCloud> tagCloudList;
	private RequestHelper requestHelper;
	private Animation animFadein;
	private ImageView layout_BackGround;
	private String TeamorPlayerid;
	private String type;
	/**
	 * All tag names joined, each followed by one space; the TagSpan ranges index into this string,
	 * so both must be rebuilt together.
	 */
	private String mTotalString = "";
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "type" argument nothing is read and no tracking starts; mContext is already
		// set, because onAttach runs before onCreate.
		Bundle mBundle = getArguments();
		if (mBundle != null && mBundle.containsKey("type")) {
			type = mBundle.getString("type");
			TeamorPlayerid = mBundle.getString("id");
			title = mBundle.getString("title");
			// Only the exact value "T" counts as a team; any other type is tracked as a player.
			if (type.equals("T")) {
				startTrackingTeam();
			} else {
				startTrackingPlayer();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.tagcloud_layout, null);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideHeader();
		hideBackNavigationButton();
		// The helper must exist before fecthData below, and the views must be looked up first,
		// because the request callbacks write to emptyTextView and tvName.
		requestHelper = new RequestHelper(mContext);
		animFadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		layout_BackGround = (ImageView) view.findViewById(R.id.ivBackGround);
		menu_header = (TextView) view.findViewById(R.id.menu_header);
		flRoot = (RelativeLayout) view.findViewById(R.id.flRoot);
		initailiseViewLevelControls(view);
		setHasOptionsMenu(true);
		menu_header.setText(title);
		fecthData(false, type, TeamorPlayerid);

		// If both flags are set, favourite team wins. Either favourite case shows the stored
		// drawable over a black root; otherwise the common background is used.
		if (isFromFavTeamScreen()) {
			loadBackgroundBgTeam();
			flRoot.setBackgroundColor(Color.parseColor("#000000"));
		} else if (isFromFavPlayerScreen()) {
			loadBackgroundBgPlayer();
			flRoot.setBackgroundColor(Color.parseColor("#000000"));
		} else {
			layout_BackGround.setImageDrawable(getResources().getDrawable(R.drawable.commonbg));
		}
	}

	private void loadBackgroundBgTeam() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity()
				.getApplicationContext();
		// If the application holds no favourite-team drawable, the image view keeps whatever the
		// layout gave it.
		if (globalVariable != null
				&& globalVariable.getmFavTeamDrawable() != null)
			layout_BackGround.setImageDrawable(globalVariable
					.getmFavTeamDrawable());
	}

	private void loadBackgroundBgPlayer() {
		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getActivity()
				.getApplicationContext();
		if (globalVariable != null
				&& globalVariable.getmFavPlayerDrawable() != null)
			layout_BackGround.setImageDrawable(globalVariable
					.getmFavPlayerDrawable());

	}

	private void initailiseViewLevelControls(View mView) {
		// getView() already returns the view inflated in onCreateView at this point, so it
		// searches the same tree as mView; the empty label starts hidden until a callback decides.
		tvName = (TextView) getView().findViewById(R.id.tvName);
		emptyTextView = (TextView) mView.findViewById(R.id.textView1);
		emptyTextView.setVisibility(View.GONE);
	}

	private void addTagCloudToView() {
		// Nothing is drawn until prepareTagListSpan has produced both a tag list and the joined
		// string.
		if (tagCloudList == null || tagCloudList.isEmpty()
				|| TextUtils.isEmpty(mTotalString)) {
			return;
		}

		// Creates a spannable string and apply two span to style

		SpannableString mSpnnableString = new SpannableString(mTotalString);
		// Both spans share one range, so each tag gets its size and colour over its name and
		// trailing space; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
		for (TagCloud tagCloud : tagCloudList) {
			TagSpan mTagSpan = tagCloud.getTagSpan();
			mSpnnableString.setSpan(mTagSpan.getSizeSpan(), mTagSpan.getStart(),
					mTagSpan.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpnnableString.setSpan(mTagSpan.getColorSpan(),
					mTagSpan.getStart(), mTagSpan.getEnd(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (tvName != null) {
			tvName.setText(mSpnnableString);
			// animFadein is nulled in onDestroyView, so a response that arrives after that sets
			// the text without animating.
			if (animFadein != null) {
				tvName.startAnimation(animFadein);
			}
		}

	}

	private void prepareTagListSpan() {

		if (tagCloudList == null || tagCloudList.isEmpty()) {
			return;
		}
		// Reset so that a second response does not append to the previous cloud.
		mTotalString = "";
		// Shuffling changes only the display order. showTagInScreen has already assigned weights
		// in response order, so the biggest tag lands at a random position.
		Collections.shuffle(tagCloudList);
		int i = 0;
		int start = 0;
		while (i < tagCloudList.size()) {
			TagCloud mTagCloud = tagCloudList.get(i);
			// Null or nameless tags add no text and do not move start.
			if (mTagCloud != null && !TextUtils.isEmpty(mTagCloud.getTagName())) {
				mTotalString = mTotalString + mTagCloud.getTagName() + " ";
				// The range covers the name plus its space; "Goal" then "Messi" give "Goal Messi "
				// with ranges 0 to 5 and 5 to 11.
				int end = start + mTagCloud.getTagName().length() + 1;
				float mSize = 1.0f;
				// If the weightage does not parse as a float, the tag keeps size 1.0.
				try {
					mSize = Float.parseFloat(mTagCloud.getWeightage());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				TagSpan mTagSpan = mTagCloud.getTagSpan();
				mTagSpan.setStart(start);
				mTagSpan.setEnd(end);
				mTagSpan.setSize(mSize);
				start = end;
			}
			i++;
		}
	}

	private void fecthData(boolean mannualRefresh, String type, String id) {
		// The listener below receives start, failure, network and cache events for this request.
		requestHelper.getTagCloudByPlayerOrTeam(25, id, type, mannualRefresh,
				new HttpResponseListner() {

					@Override
					public void onRequestStart() {
						showLoading();
					}

					@Override
					public void onRequestFail(Object string) {
						// On failure the message is shown, the spinner is hidden and the empty
						// label is made visible.
						ToastUtils.showCustomErrorToast(mContext,
								string.toString());
						hideLoading();
						ifNoRecordsFound(null);
					}

					@Override
					public void onHttpResponse(Object string) {
						// Any non-empty marker hides the empty label before parsing;
						// showTagInScreen may show it again if the payload has no tagCloud.
						ifNoRecordsFound("yesResponse");
						showTagInScreen(string.toString());
						hideLoading();
					}

					@Override
					public void onCacheResponse(Object string) {
						// A cached payload is rendered the same way as a network one; each call
						// builds a new list, so a later call replaces the earlier cloud.
						ifNoRecordsFound("yesResponse");
						showTagInScreen(string.toString());
						hideLoading();
					}

				});

	}

	private void showTagInScreen(String response) {

		// Starting from an empty list means that on a non-SUCCESS status or a parse error the loop
		// below does nothing, and the two later steps return early.
		tagCloudList = new ArrayList<TagCloud>();
		try {
			JSONObject mJsonObject = new JSONObject(response);
			// getString throws if "status" is missing, and that is handled by the catch block
			// below.
			if (mJsonObject.getString("status").equals("SUCCESS")) {
				if (mJsonObject.has("tagCloud")) {
					tagCloudList = requestHelper.getTagCloudList(mJsonObject
							.get("tagCloud").toString());
				} else {
					ifNoRecordsFound(null);
					hideLoading();
				}
			} else {
				ToastUtils.showCustomErrorToast(mContext,
						"An error occured. Please try again later");
			}
		} catch (Exception e) {
			ToastUtils.showCustomErrorToast(mContext,
					"An error occured. Please try again later");
		}
		// Weights drop by 0.06 per tag in response order and are decremented before use, so the
		// first tag gets about 2.94, the second 2.88 and the 25th 1.5.
		float mLastWeightage = 3;
		for (int i = 0; i < tagCloudList.size(); i++) {
			TagCloud mTagCloud = tagCloudList.get(i);
			mTagCloud.setWeightage(String.valueOf(mLastWeightage -= 0.06f));
			// Colours cycle through Utils.tagCloudColors by index; with a palette of n entries,
			// tag n reuses the first colour.
			int colorRotation = i % Utils.tagCloudColors.length;
			String tagColor = Utils.tagCloudColors[colorRotation];
			TagSpan mTagSpan = new TagSpan(Color.parseColor(tagColor));
			mTagCloud.setTagSpan(mTagSpan);
		}
		// Order matters: the spans created here must exist before prepareTagListSpan fills their
		// ranges and addTagCloudToView applies them.
		prepareTagListSpan();
		addTagCloudToView();
	}

	/**
	 * True once tvName holds any text, which addTagCloudToView sets.
	 */
	private boolean isTagCloudShown() {
		return tvName != null
				&& !TextUtils.isEmpty(tvName.getText().toString());

	}

	/**
	 * Any non-empty result hides emptyTextView; null or empty shows it.
	 */
	private void ifNoRecordsFound(String result) {

		if (result != null && !TextUtils.isEmpty(result)) {
			emptyTextView.setVisibility(View.GONE);
		} else {
			emptyTextView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts, the RequestHelper and the tracking calls; it is set before onCreate
		// runs.
		mContext = activity;
	}

	@Override
	public void onDestroyView() {
		// Ends the screen-time record begun in onCreate before the view is torn down.
		stopTracking();
		super.onDestroyView();
		animFadein = null;
		
	}

	@SuppressWarnings("unused")
	private void showLog(String mMessage) {
	}

	private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	};

	private boolean isFromFavPlayerScreen() {
		// Missing arguments or a missing key count as false.
		Bundle mBundle = getArguments();
		if (mBundle != null && mBundle.containsKey("from_fav_Player"))
			return mBundle.getBoolean("from_fav_Player");
		return false;
	}

	private boolean isFromFavTeamScreen() {
		Bundle mBundle = getArguments();
		if (mBundle != null && mBundle.containsKey("from_fav_Team"))
			return mBundle.getBoolean("from_fav_Team");
		return false;
	}

	private void startTrackingTeam() {
		// Saves the start time under a team-specific screen name; stopTracking passes only an end
		// time, with no screen name.
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext,
				"TagCloudTeam", System.currentTimeMillis());
	}

	private void startTrackingPlayer() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext,
				"TagCloudPlayer", System.currentTimeMillis());
	}

	private void stopTracking() {
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext,
				System.currentTimeMillis());
	}
}
