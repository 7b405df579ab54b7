/*
 * Lets the user pick a player from the cached team-and-player data, filtered by a search box, and
 * returns the choice to the calling screen. The caller passes the players chosen so far and
 * optionally a slot position. A tap appends the player, replaces the one in that slot, or leaves
 * the list unchanged when a player of that name is already there. The list and position then go
 * back with RESULT_CODE and the screen closes. Non-empty queries filter on a worker thread, and
 * only results for the query that is still current are shown.
 */
package com.tcs.socialsoccer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SearchView;

import com.tcs.socialsoccer.adapter.PlayerSelectArrayAdapter;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.indexlistview.IndexableListView;

import java.text.Normalizer;
import java.util.ArrayList;

public class PlayerSelectionActivtiy extends
		BaseFragmentActivity implements SearchView.OnQueryTextListener{

	private final String TAG = this.getClass().getName();
	private IndexableListView lvPlayer;
	private PlayerSelectArrayAdapter mPlayerSelectAdapter;
	private ArrayList<Player> playerList,dummyPlayerList;
	private SearchView mSearchView;
	private Handler handler;
	private RequestHelper requestHelper;
	/**
	 * Holds the latest query text; each search thread compares its own key against it so that
	 * results for older keystrokes are dropped.
	 */
	private String mCurrentSearchString = "";
	/**
	 * The full, unfiltered list; every filter starts from it, while playerList (the list the
	 * adapter shows) is cleared and refilled.
	 */
	private ArrayList<Player> playerListOrginal;
	/**
	 * -1 means no slot was given, so a picked player is appended instead of replacing one.
	 */
	private int defaultPosition = -1;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_selection_screen);
		requestHelper = new RequestHelper(this);
		handler = new Handler();
		playerList = new ArrayList<>();
		dummyPlayerList = new ArrayList<>();
		intent = getIntent();
		if (intent.hasExtra("position")) {
			defaultPosition = intent.getIntExtra("position", -1);
		}
		// The caller's list replaces the empty one before the adapter is built, so the adapter
		// receives the caller's list.
		if (intent.hasExtra("dummyPlayerList")) {
			dummyPlayerList = (ArrayList<Player>) intent
					.getSerializableExtra("dummyPlayerList");
		}
		initialiseViewLevelControls();
	}

	/**
	 * Initialise all the view level controls
	 */
	private void initialiseViewLevelControls() {
		lvPlayer = (IndexableListView) findViewById(R.id.lvPlayer);
		mSearchView = (SearchView) findViewById(R.id.searchview);
		mSearchView.clearFocus();
		mPlayerSelectAdapter = new PlayerSelectArrayAdapter(this,
				playerList,dummyPlayerList);
		mSearchView.onActionViewExpanded();
		lvPlayer.setOnItemClickListener(mOnItemClickListener);
		lvPlayer.setFastScrollEnabled(true);
		lvPlayer.setAdapter(mPlayerSelectAdapter);
		setupSearchView();
		getDataFromWebService();
	}
	
	/**
	 * Set the listener to SearchView so that it can keep track of the search
	 * changes
	 */
	private void setupSearchView() {
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setSubmitButtonEnabled(false);
	}

	/**
	 * Load the player list from the cached team and player data.
	 */
	private void getDataFromWebService() {
		String teamAndPlayerCacheString = requestHelper.readTeamAndPlayersFromCache(PlayerSelectionActivtiy.this);
		playerList.addAll(requestHelper.parsePlayerList(teamAndPlayerCacheString));
		// ArrayList.clone copies the list but not the Player objects; it must be taken before any
		// filtering empties playerList.
		playerListOrginal = (ArrayList<Player>) playerList.clone();
		mPlayerSelectAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> mParantView, View mView,
				int position, long id) {
			// position indexes the filtered list as currently shown, not the full list.
			Player mPlayer = playerList.get(position);
			// When the passed list is null or empty, nothing is added and the list is returned as
			// it came.
			if(mPlayer!=null && dummyPlayerList != null && dummyPlayerList.size() >0){
				// The player is taken only when the list does not hold that name yet
				boolean isNewPlayer = true;
				for(Player playerIteration: dummyPlayerList){
					if(playerIteration.getPlayerName().equalsIgnoreCase(mPlayer.getPlayerName())){
						isNewPlayer = false;
						break;
					}
				}
				// When a listed player has the picked name, the list is left unchanged. A
				// replacement needs defaultPosition within 0..size-1.
				if(isNewPlayer){
					if(defaultPosition != -1){
						dummyPlayerList.remove(defaultPosition);
						dummyPlayerList.add(defaultPosition,mPlayer);
					}else{
						dummyPlayerList.add(mPlayer);
					}
				}
			}
			checkPlayerSelection();
		}
	};
	
	/**
	 * Runs after every tap, even when nothing changed, returning the position and the list and
	 * closing the screen.
	 */
	private void checkPlayerSelection(){
		Intent intent = new Intent();
		intent.putExtra("position", defaultPosition);
		intent.putExtra("dummyPlayerList", dummyPlayerList);
			setResult(SelectedPlayerListActivtiy.RESULT_CODE, intent);
			finish();
	}
	class SearchTaskRunnable implements Runnable {

		String mSearchKey;

		public SearchTaskRunnable(String mSearchQuery) {
			mSearchKey = mSearchQuery;
			// Requires a non-empty query, which onQueryTextChange ensures; for example "mESSi"
			// becomes "Messi", and "m" becomes "M".
			mSearchKey = mSearchQuery.substring(0, 1).toUpperCase()
					+ mSearchQuery.substring(1).toLowerCase();
		}

		@Override
		public void run() {
			ArrayList<Player> mPlayers = new ArrayList<>();
			String mMatchString = "";
			for (Player mPlayer : playerListOrginal) {
				if (mPlayer != null
						&& !TextUtils.isEmpty(mPlayer.getPlayerName())) {
					// NFD decomposition followed by removal of combining marks strips accents from
					// names, so "Müller" becomes "Muller" and matches "mull". The key is not
					// stripped, so "mü" finds no match.
					mMatchString = Normalizer.normalize(mPlayer.getPlayerName(),
							Normalizer.Form.NFD).replaceAll("\\p{M}", "");
					if(mMatchString.toLowerCase().contains(mSearchKey.toLowerCase())){
						com.tcs.socialsoccer.widget.AngledView.ALVUtils.showLog(
								"Matched : " + mPlayer.getPlayerName(), TAG);
						mPlayers.add(mPlayer);
					}
				}
			}
			// The handler was created in onCreate, so this posts back to the UI thread's queue.
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Only the query still current when this runs fills the list and refreshes the
					// adapter. The comparison ignores case, so the capitalized key still matches
					// the typed text.
					if (mCurrentSearchString.equalsIgnoreCase(mSearchKey)) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The adapter's list changes on the UI thread, just before the list is told.
								playerList.clear();
								playerList.addAll(mPlayers);
								mPlayerSelectAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			});
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Call back when user enter search query
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		// Recorded before any thread starts, so a search started for an earlier keystroke sees
		// this newer text and drops its results.
		mCurrentSearchString = newText;
		if (!TextUtils.isEmpty(newText)) {
			Thread mSearchTask = new Thread(new SearchTaskRunnable(newText));
			mSearchTask.start();
		} else {
			// Empty text filters on the UI thread; because every name contains the empty string,
			// this restores the full list.
			if (playerList != null && playerListOrginal != null
					&& mPlayerSelectAdapter != null) {
				ArrayList<Player> mPlayers = new ArrayList<>();
				String mMatchString = "";
				for (Player mPlayer : playerListOrginal) {
					if (mPlayer != null
							&& !TextUtils.isEmpty(mPlayer.getPlayerName())) {
						mMatchString = Normalizer.normalize(mPlayer.getPlayerName(),
								Normalizer.Form.NFD).replaceAll("\\p{M}", "");
						if(mMatchString.toLowerCase().contains(newText.toLowerCase())){
							com.tcs.socialsoccer.widget.AngledView.ALVUtils.showLog(
									"Matched : " + mPlayer.getPlayerName(), TAG);
							mPlayers.add(mPlayer);
						}
					}
				}
				playerList.clear();
				playerList.addAll(mPlayers);
				mPlayerSelectAdapter.notifyDataSetChanged();
				return false;
			}
		}
		return false;
	}
}
