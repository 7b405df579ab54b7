/*
 * Shows a horizontal row of player tiles from the "players" argument, limited to players whose
 * role is "GK" when the goalkeeper flag is set. newInstance stores the calling fragment as a
 * static listener, so that fragment must implement DreamPlayerSelectionListener. Tiles are built
 * only by refresh, which must come after onViewCreated has found the row layout. Players already
 * chosen are shown faded and cannot be tapped. Tapping any other tile fades it, disables it and
 * reports the player and its name view to the listener.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.DreamPlayers;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DreamTeamPlayerFragment extends Fragment {

	private int screenWidth;
	private boolean showGoalKeepers;

	private LinearLayout scrolllayout;
	private HashMap<Integer,DreamPlayers> selectedPlayersList;
	/**
	 * Static, so it holds the fragment given to the last newInstance call and is shared by every
	 * instance.
	 */
	private static DreamPlayerSelectionListener playerSelectionListener;
	/**
	 * String forms of the selected players, rebuilt on each refresh and used by
	 * isPlayerAlreadySelected.
	 */
	private ArrayList<String> seperateSelectedList;

	private Context context;

	public static DreamTeamPlayerFragment newInstance(
			Fragment previousFragment,
			ArrayList<DreamPlayers> playerList,HashMap<Integer,DreamPlayers> selectedPlayersList,boolean showGoalKeepersOnly) {
		playerSelectionListener = (DreamPlayerSelectionListener) previousFragment;
		DreamTeamPlayerFragment fragment = new DreamTeamPlayerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("players", playerList);
		bundle.putSerializable("selectedplayers", selectedPlayersList);
		bundle.putBoolean("showGoalKeepers", showGoalKeepersOnly);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.dream_team_player_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrolllayout = (LinearLayout) view.findViewById(R.id.scrollview_layout);
		if(getArguments().containsKey("showGoalKeepers")) 
		{
			showGoalKeepers = getArguments().getBoolean("showGoalKeepers");
		}
	}

	/**
	 * Order matters: getPlayerDetailsFromBundle sets screenWidth and overwrites
	 * selectedPlayersList from the arguments, and the parameter is assigned afterwards, so the
	 * caller's map wins. That map must not be null, and the row is only cleared when it exists,
	 * while createPlayerList adds to it unguarded.
	 */
	public void refresh(boolean showGoalKeepersOnly, HashMap<Integer,DreamPlayers> selectedPlayersList) {
		this.showGoalKeepers = showGoalKeepersOnly;
		if(scrolllayout!=null)
		scrolllayout.removeAllViews();
		ArrayList<DreamPlayers> list = getPlayerDetailsFromBundle();

		this.selectedPlayersList = selectedPlayersList;
		createCheckingSelectedPlayerList();

		createPlayerList(list);
	}

	/**
	 * A tile counts as selected when its player id equals the toString() of a selected entry.
	 */
	private void createCheckingSelectedPlayerList() 
	{
		seperateSelectedList = new ArrayList<String>();
		for(Map.Entry<Integer,DreamPlayers> entry : selectedPlayersList.entrySet()) 
		{
			seperateSelectedList.add(entry.getValue().toString());
		}
	}

	/**
	 * Also measures the screen width in pixels, which needs the attached context to be an
	 * Activity; without a "players" argument it returns an empty list.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<DreamPlayers> getPlayerDetailsFromBundle() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		ArrayList<DreamPlayers> list;
		if(getArguments().containsKey("players")) 
		{
			selectedPlayersList = (HashMap<Integer,DreamPlayers>) getArguments().getSerializable("selectedplayers");
			list = (ArrayList<DreamPlayers>) getArguments().getSerializable(
					"players");
		} 
		else 
		{
			list = new ArrayList<DreamPlayers>();
		}
		return list;
	}

	/**
	 * Each tile takes a quarter of the screen width, or a third in goalkeeper mode; on a 1080 px
	 * screen that is 270 or 360 px, with the name 10 px narrower (260 or 350). The three
	 * LayoutParams objects are shared by all tiles. Each picture is sized to the placeholder ball
	 * drawable.
	 */
	private void createPlayerList(ArrayList<DreamPlayers> playerList) {
		final LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Drawable placeholder = getResources().getDrawable( R.drawable.placeholder_ball);
		
		int height = placeholder.getIntrinsicHeight();
		int width = placeholder.getIntrinsicWidth();
		int viewWidth = screenWidth / 4;

		if (showGoalKeepers) {
			viewWidth = screenWidth / 3;
		}

		LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParam.width = width;
		imageParam.height = height;
		
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
				viewWidth - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams rootviewParam = new LinearLayout.LayoutParams(
				viewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		rootviewParam.gravity = Gravity.CENTER;
		View v = null;
		DreamPlayers player = null;
		ImageView image = null;
		TextView playerText = null;

		for (int i = 0; i < playerList.size(); i++) {
			player = playerList.get(i);
			if (!showGoalKeepers) {
					v = inflater.inflate(R.layout.dream_team_pager_row, null);
					inflateViewAndAddToVIew(v, image, playerText, player,
							imageParam, textParam);
					v.setLayoutParams(rootviewParam);
					scrolllayout.addView(v);
			} else {
				// Role is trimmed and compared without case, so " gk" also counts as a goalkeeper.
				if (player.getRole().trim().equalsIgnoreCase("GK")) {
					v = inflater.inflate(R.layout.dream_team_pager_row, null);
					inflateViewAndAddToVIew(v, image, playerText, player,
							imageParam, textParam);
					v.setLayoutParams(rootviewParam);
					scrolllayout.addView(v);
				}
			}
		}
	}

	/**
	 * The tag carries the player so the click handler can read it back. Only tiles that are not
	 * already selected get the click listener.
	 */
	private void inflateViewAndAddToVIew(View v, ImageView image,
			TextView playerText, DreamPlayers player, LinearLayout.LayoutParams imageParam,
			LinearLayout.LayoutParams textParam) {
		image = (ImageView) v.findViewById(R.id.image);
		playerText = (TextView) v.findViewById(R.id.text_name);
		image.setLayoutParams(imageParam);
		playerText.setLayoutParams(textParam);

		v.setTag(player);

		if (isPlayerAlreadySelected(player.getId())) 
		{
			makePlayerViewSelected(v);
		} 
		else
		{
			v.setOnClickListener(clickListener);
		}
		playerText.setText(player.getName());
		ImageUtils.loadImage(context,Utils.getImageUrl(player.getId()), image, true);
	}

	/**
	 * Child 1 of the tile is its name text; it is faded first, then passed to the listener with
	 * the player taken from the tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			makePlayerViewSelected(v);
			View view = ((ViewGroup) v).getChildAt(1);
			DreamPlayers player = (DreamPlayers) v.getTag();
			playerSelectionListener.onPlayerSelected(player, view);
		}

	};

	private boolean isPlayerAlreadySelected(String playerId) {
		if (seperateSelectedList.contains(playerId)) {
			return true;
		}
		return false;
	}



	/**
	 * Assumes the tile root is a ViewGroup whose children 0 and 1 are the ball picture and the
	 * name text. Clearing the listener means a faded tile cannot be reported twice.
	 */
	private void makePlayerViewSelected(View v) 
	{
		ViewGroup root = (ViewGroup) v;
		View ballShadow = root.getChildAt(0);
		ballShadow.setAlpha(0.5f);
		TextView text = (TextView) root.getChildAt(1);
		text.setAlpha(0.5f);
		v.setOnClickListener(null);

	}

}
