/*
 * Renders one team row of the points table. The adapter uses getViewType to choose the row type
 * and getView to fill the row. A recycled view is reused; otherwise points_table_teams is
 * inflated. The team name, match counts, goals and points from the TeamPoint are then written into
 * its text views, and the flag image is loaded from a URL built from the team id.
 */
package com.tcs.socialsoccer.pointstable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PointsTableAdapter;
import com.tcs.socialsoccer.bean.TeamPoint;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

public class TeamItem implements Item
{
  /**
   * Row data, and the inflater whose context is also used for image loading; both are fixed at
   * construction.
   */
  private final TeamPoint        item;
  private final LayoutInflater inflater;

  public TeamItem(LayoutInflater mInflater, TeamPoint teamDetails){
      this.item = teamDetails;
      this.inflater=mInflater;
  }

  @Override
  public int getViewType() {
      // Returns the ordinal of the adapter's LIST_ITEM row type, so the adapter can recycle views
      // between rows of the same type.
      return PointsTableAdapter.RowType.LIST_ITEM.ordinal();
  }

  @Override
  public View getView(View convertView) {
      View view;
      // A recycled view is assumed to come from the same layout; its child views are looked up
      // again and overwritten on each call.
      if (convertView == null) {
          view = inflater.inflate(R.layout.points_table_teams, null);
      } else {
          view = convertView;
      }
      TextView teamName=(TextView)view.findViewById(R.id.team_name);
      TextView matchesPlayed=(TextView)view.findViewById(R.id.matches_played);
      TextView matchesWon=(TextView)view.findViewById(R.id.matches_won);
      TextView matchesDraw=(TextView)view.findViewById(R.id.matches_drawn);
      TextView matchesLost=(TextView)view.findViewById(R.id.matches_lost);
      TextView goalDifference=(TextView)view.findViewById(R.id.goal_diff);
      TextView totalPoints=(TextView)view.findViewById(R.id.total_ponts);
      ImageView teamFlag=(ImageView)view.findViewById(R.id.team_flag);
      
      teamName.setText(item.getTeamName());
      matchesPlayed.setText(item.getMatchesPlayed());
      matchesWon.setText(item.getWonMatches());
      matchesDraw.setText(item.getDrawMatches());
      matchesLost.setText(item.getLostMatches());
      // Shows goals scored and conceded rather than their difference: 12 scored and 5 conceded
      // displays as 12/5.
      goalDifference.setText(item.getGoalsFor()+"/"+item.getGoalsAgainst());
      totalPoints.setText(item.getPoints());
      ImageUtils.loadImage(inflater.getContext(), Utils.getImageUrl(item.getTeamId()), teamFlag);
   
      return view;
  }
}
