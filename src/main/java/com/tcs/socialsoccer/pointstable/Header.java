/*
 * A points-table row that the adapter mixes with team rows; getViewType tells the list which kind
 * it is, so recycled views handed to getView come from the header layout.
 */
package com.tcs.socialsoccer.pointstable;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PointsTableAdapter;

/**
 * The row above each group's teams, showing the group name.
 */
public class Header implements Item
{
  private final String groupName;
  private final LayoutInflater inflater;

  public Header(LayoutInflater mInflater, String groupName){
      this.inflater = mInflater;
      this.groupName = groupName;
  }

  @Override
  public int getViewType() {
      return PointsTableAdapter.RowType.HEADER_ITEM.ordinal();
  }

  @Override
  public View getView(View convertView) {
      View view = convertView;
      if (view == null) {
          // Inflated without a parent, because the list attaches the row itself.
          view = inflater.inflate(R.layout.points_table_header, null);
      }
      ((TextView) view.findViewById(R.id.group_name)).setText(groupName);
      return view;
  }
}
