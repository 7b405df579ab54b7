/*
 * Lets the user pick favourite teams from a cached team list, narrow that list with search text,
 * and save the choice. initView reads the cached team-and-player text through RequestHelper,
 * parses and sorts it into teamList, and wraps it in a TeamArrayAdapter, seeded with the stored
 * favourites. That adapter sits inside a TeamSectionListAdapter shown by the list view. Row taps
 * and search queries both act on the inner adapter, and the Save button stays enabled only while
 * that adapter reports at least one selected team. Pressing Save clears the home cache, stores the
 * selection and leaves the screen.
 */
package com.tcs.socialsoccer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SearchView;

import com.tcs.socialsoccer.adapter.TeamArrayAdapter;
import com.tcs.socialsoccer.adapter.TeamSectionListAdapter;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.bean.TeamSectionListView;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.Collections;

public class TeamSelectionActivtiy extends BaseFragmentActivity implements
        SearchView.OnQueryTextListener, CompoundButton.OnCheckedChangeListener {

    private SearchView mSearchView;
    private TeamArrayAdapter teamArrayAdapter;
    private TeamSectionListView listView;
    private TeamSectionListAdapter sectionAdapter;
    private RequestHelper requestHelper;
    private ArrayList<Team> teamList;
    private Button teamButton;
    /**
     * Raw cached text read once in initView; teamList is parsed from it.
     */
    private String teamAndPlayerCacheString;
    protected static final String TAG = "TeamSelectionActivtiy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection_activtiy);
        initView();
    }

    private void initView() {
        mSearchView = (SearchView) findViewById(R.id.searchview);

        mSearchView.clearFocus();
        teamButton = (Button) findViewById(R.id.thatsmyteam);
        requestHelper = new RequestHelper(this);
        teamAndPlayerCacheString = requestHelper
                .readTeamAndPlayersFromCache(this);
        teamList = requestHelper.parseTeamList(teamAndPlayerCacheString);
        // Sorting relies on Team's natural ordering, and the adapters are built on this sorted
        // order.
        Collections.sort(teamList);
        // The favourites map from PlayerTeamUtils gives the adapter its starting selection, which
        // the checkTeamSelection call at the end of initView reflects on the button.
        teamArrayAdapter = new TeamArrayAdapter(this,
                R.id.country_text_view, teamList,
                PlayerTeamUtils.getFavTeamsHashMap());
        sectionAdapter = new TeamSectionListAdapter(getLayoutInflater(),
                teamArrayAdapter);
        // The list view is found by resource name at runtime, using this class's package name as
        // the resource package.
        listView = (TeamSectionListView) findViewById(getResources()
                .getIdentifier("section_list_view", "id",
                        getClass().getPackage().getName()));
        listView.setAdapter(sectionAdapter);
        // Expands the search view in place so the query field shows without a tap.
        mSearchView.onActionViewExpanded();

        setupSearchView();
        teamButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The extra defaults to false, so a plain launch goes on to the selected-player
                // screen.
                if (getIntent().getBooleanExtra("from_settings", false)) {
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            SelectedPlayerListActivtiy.class);
                    startActivity(intent);
                    finish();
                }
                // finish() only schedules the close, so these lines still run, clearing the home
                // cache and saving whatever the adapter currently holds as selected.
                requestHelper.clearCacheHome(TeamSelectionActivtiy.this);
                PlayerTeamUtils.saveFavTeams(teamArrayAdapter.getSelectedTeams());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon,
                    long id) {
                // getItem can return objects other than Team, so rows whose item is not a Team are
                // ignored.
                if (sectionAdapter.getItem(positon) instanceof Team) {
                    Team team = (Team) sectionAdapter.getItem(positon);
                   teamArrayAdapter.selectTeam(team);
                    // Re-checks the button after every selection change so Save tracks the current
                    // count.
                    checkTeamSelection();
                }
            }
        });
        // The label is set in code, so it replaces any text given in the layout.
        teamButton.setText("Save");
        checkTeamSelection();
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search");
    }

    /**
     * Enables Save exactly when the selected count is above zero: after the first pick the count
     * is 1 and the button turns on, and if the count drops back to 0 it turns off.
     */
    private void checkTeamSelection() {
        if (teamArrayAdapter.getSelectedTeams().size() == 0) {
            teamButton.setEnabled(false);

        } else {
            teamButton.setEnabled(true);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // TextUtils.isEmpty treats null and "" alike, so clearing the field calls reset on the
        // adapter instead of running the filter.
        if (!TextUtils.isEmpty(newText)) {
            teamArrayAdapter.getFilter().filter(newText);
        } else {
            teamArrayAdapter.reset();
        }
        // Returning true tells SearchView the change was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView's default action.
        return false;
    }

    /**
     * Declared for the CompoundButton listener interface; it has no effect.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
