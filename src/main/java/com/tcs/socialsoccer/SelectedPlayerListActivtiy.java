/*
 * Lets the user edit a short list of favourite players in a swipeable list, starting from the
 * favourites PlayerTeamUtils has stored. dummyPlayerList is what the adapter shows: the favourites
 * followed by "Select Player" placeholders until it holds at least five rows. Tapping a row opens
 * PlayerSelectionActivtiy with the whole list, and its result replaces the favourites and rebuilds
 * the padded list. Deleting a swiped row moves a placeholder to the end. Save rebuilds a
 * name-keyed map from the list, stores it and leaves the screen.
 */
package com.tcs.socialsoccer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tcs.socialsoccer.adapter.SelectedPlayerListAdapter;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.interfaces.SwipePlayerListViewListener;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.swipelistview.BaseSwipeListViewListener;
import com.tcs.socialsoccer.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectedPlayerListActivtiy extends BaseFragmentActivity implements
		SwipePlayerListViewListener {

	SwipeListView swipeListView;

	Context mContext;

	private SelectedPlayerListAdapter mPlayerSelectAdapter;
	private ArrayList<Player> favPlayerList;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged, never reassigned after the adapter is built.
	 */
	private ArrayList<Player> dummyPlayerList;

	private Button btLetsGo;
	/**
	 * Request code sent to PlayerSelectionActivtiy; RESULT_CODE is the result code
	 * onActivityResult expects back from it.
	 */
	public static int REQUEST_CODE = 1001;
	public static int RESULT_CODE = 1002;
	private RequestHelper requestHelper;
	private Map<String, Player> mSelectedPlayerMap = new HashMap<String, Player>();
	private int defaultPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected_player_list);
		mContext = this;
		requestHelper = new RequestHelper(this);

		favPlayerList = new ArrayList<Player>();
		dummyPlayerList = new ArrayList<Player>();

		getDataFromPreference();
		createDummyPlayerList();

		initialiseViewLevelControls();
		setGoButtonStatus();

	}

	private void initialiseViewLevelControls() {
		swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
		btLetsGo = (Button) findViewById(R.id.btLetsGo);

		mPlayerSelectAdapter = new SelectedPlayerListAdapter(mContext,
				dummyPlayerList, this);
		swipeListView.setFastScrollEnabled(true);
		swipeListView.setAdapter(mPlayerSelectAdapter);
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				try {
					// The row view is found by its offset from the first visible position:
					// position 7 with position 5 at the top gives child 2. An off-screen row
					// yields null, and the resulting exception is caught, so the visibility change
					// is skipped.
					LinearLayout mLayout = (LinearLayout) swipeListView
							.getChildAt(
									position
											- swipeListView
													.getFirstVisiblePosition())
							.findViewById(R.id.back);
					mLayout.setVisibility(View.VISIBLE);
				} catch (Exception ex) {

				}
			}

			@Override
			public int onChangeSwipeMode(int position) {
				// Placeholder rows get SWIPE_MODE_NONE, so only named players can be swiped open.
				Player mPlayer = dummyPlayerList.get(position);
				if (mPlayer != null
						&& mPlayer.getPlayerName().equals("Select Player")) {
					return SwipeListView.SWIPE_MODE_NONE;
				} else {
					return SwipeListView.SWIPE_MODE_DEFAULT;
				}
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				try {
					LinearLayout mLayout = (LinearLayout) swipeListView
							.getChildAt(
									position
											- swipeListView
													.getFirstVisiblePosition())
							.findViewById(R.id.back);
					mLayout.setVisibility(View.INVISIBLE);
				} catch (Exception ex) {

				}
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

			@Override
			public void onClickFrontView(int position) {
				goPlayerSelection(position);
			}

		});

		btLetsGo.setOnClickListener(mOnClickListener);
		btLetsGo.setText("Save");

	}

	/**
	 * Replaces both the list built in onCreate and the map made by the field initialiser.
	 */
	private void getDataFromPreference() {
		favPlayerList = PlayerTeamUtils.getFavPlayerList();
		mSelectedPlayerMap = PlayerTeamUtils.getFavPlayerHashMap();
	}

	/**
	 * Keys are player names, so two rows with the same name end up as one entry; placeholders are
	 * skipped whatever their letter case.
	 */
	private void createSelectedPlayerHashMap() {
		mSelectedPlayerMap.clear();
		for (Player mPlayer : dummyPlayerList) {
			if (mPlayer != null
					&& !mPlayer.getPlayerName().equalsIgnoreCase("Select Player")) {
				mSelectedPlayerMap.put(mPlayer.getPlayerName(), mPlayer);
			}
		}
	}

	/**
	 * Nothing is stored when every row is a placeholder, which leaves the saved favourites as they
	 * were. The home cache is cleared after finish() because finish only schedules closing.
	 */
	private void SavePreference() {
		createSelectedPlayerHashMap();
		if (mSelectedPlayerMap != null && !mSelectedPlayerMap.isEmpty()) {
			PlayerTeamUtils.saveFavPlayers(mSelectedPlayerMap);
		}

		// When opened from settings the screen just closes back to it; otherwise it goes on to
		// HomeScreen.
		if (getIntent().getBooleanExtra("from_settings", false)) {
			finish();
		}else{
			Intent mainIntent = new Intent(SelectedPlayerListActivtiy.this,
					HomeScreen.class);

			startActivity(mainIntent);
			finish();
		}
		requestHelper.clearCacheHome(this);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View mView) {
			switch (mView.getId()) {
			case R.id.btLetsGo:
				SavePreference();
				break;
			}
		}
	};

	private void goPlayerSelection(int position) {
		Intent intentPlayerSelection = new Intent(SelectedPlayerListActivtiy.this,
				PlayerSelectionActivtiy.class);
		Player mPlayer = dummyPlayerList.get(position);
		// Tapping a placeholder sends the index of the first placeholder, so a new pick fills the
		// first free slot. With rows A, B and three placeholders, tapping row 4 sends position 2.
		// A named row sends its own index.
		if (mPlayer != null
				&& mPlayer.getPlayerName().equalsIgnoreCase("Select Player")) {
			intentPlayerSelection.putExtra("position",
					getIndexOfFirstEmptyPlayer());
		} else {
			intentPlayerSelection.putExtra("position", position);
		}
		// The list goes as a Serializable extra, so Player has to be serializable.
		intentPlayerSelection.putExtra("dummyPlayerList", dummyPlayerList);
		startActivityForResult(intentPlayerSelection, REQUEST_CODE);
	}

	/**
	 * Returns the index of the first placeholder, or -1 when every row is named. goPlayerSelection
	 * calls it only after a placeholder was tapped, so there it always finds one.
	 */
	private int getIndexOfFirstEmptyPlayer() {
		int count = 0;
		for (Player player : dummyPlayerList) {
			if (player.getPlayerName().equalsIgnoreCase("Select Player")) {
				return count;
			}
			count++;
		}
		return -1;
	}

	private void createDummyPlayerList() {
		dummyPlayerList.clear();
		for (Player player : favPlayerList) {
			dummyPlayerList.add(player);
		}
		// Pads the list to five rows, so 2 favourites get 3 placeholders. With more than five
		// favourites nothing is added and the list stays longer.
		for (int count = dummyPlayerList.size(); count < 5; count++) {
			dummyPlayerList
					.add(new Player("Select Player"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, a cancelled selection included, leaves the list unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			if (data.hasExtra("position")) {
				defaultPosition = data.getIntExtra("position", -1);
			}
			if (data.hasExtra("dummyPlayerList")) {
				// If the returned list holds placeholder rows, createDummyPlayerList copies them
				// as they are and pads only the shortfall.
				favPlayerList = (ArrayList<Player>) data
						.getSerializableExtra("dummyPlayerList");
			}
			createDummyPlayerList();
			mPlayerSelectAdapter.notifyDataSetChanged();
			setGoButtonStatus();

		}
	}

	@Override
	public void onCancel(int position) {
		swipeListView.closeAnimate(position);
	}

	@Override
	public void onDelete(final int position) {
		
		// A placeholder row is left as it is. A named row is removed, a placeholder is appended at
		// the end to keep the row count, and the player's name is toggled in mSelectedPlayerMap.
		// The swipe is closed in both cases.
		Player mPlayer = dummyPlayerList.get(position);
		if (mPlayer != null && !mPlayer.getPlayerName().equals("Select Player")) {
			if (mSelectedPlayerMap.containsKey(mPlayer.getPlayerName())) {
				mSelectedPlayerMap.remove(mPlayer.getPlayerName());
			} else {
				mSelectedPlayerMap.put(mPlayer.getPlayerName(), mPlayer);
			}
			dummyPlayerList.remove(position);
			dummyPlayerList.add(new Player("Select Player"));
		}
		mPlayerSelectAdapter.notifyDataSetChanged();
		swipeListView.closeAnimate(position);
		setGoButtonStatus();
	}

	/**
	 * The button ends up enabled when any row holds a named player and disabled otherwise; an
	 * empty list leaves its state untouched.
	 */
	private void setGoButtonStatus() {
		if (dummyPlayerList.size() > 0) {
			for (Player mPlayer : dummyPlayerList) {
				if (mPlayer != null
						&& !mPlayer.getPlayerName()
								.equalsIgnoreCase("Select Player")) {
					btLetsGo.setEnabled(true);
					return;
				}
				btLetsGo.setEnabled(false);
			}
		}

	}

}
