/*
 * Lays out a match schedule as a two-sided timeline. Each MatchSchedule's isLeft flag picks one of
 * two row layouts, and consecutive matches on the same side share one date header. getView reads
 * the view type and, on first use, inflates the row and caches its views. It then sets, in order,
 * header visibility, names, scores, the penalty result and the status-dependent sections. The
 * order matters because the status step copies the header's visibility onto the ball icon. Two
 * static helpers turn the timestamp text into a day-and-month label and a 12-hour time.
 */
package com.tcs.socialsoccer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class SelfieGameScheduleAdapter extends BaseAdapter {

	/**
	 * These are the view-type numbers returned by getItemViewType. They must stay within 0 to
	 * getViewTypeCount() - 1, which is why that count is 2.
	 */
	private int LEFT = 0, RIGHT = 1;

	private ArrayList<MatchSchedule> list;
	private Context ctx;
	private DisplayImageOptions options;
	MatchSchedule mSchedule;
	Date presentDate;
	Date matchDate;
	String startDateString;
	private LayoutInflater minflator;
	
	private static class ViewHolder {
		private TextView dateandtime;
		private View view1;
		private TextView teamonename, teamtwoname, teamonescore,
				teamtwoscore, versus, time, penaltyScore;
		private ImageView teamone, teamtwo, ball, alarm;
		private LinearLayout content_score,content_left, content_right;
		private TextView group;
	}
	
	public SelfieGameScheduleAdapter(Context context, ArrayList<MatchSchedule> M_list) {
		this.list=M_list;
		this.ctx = context;
		minflator = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options=ImageUtils.getListViewOptions();
		this.list =M_list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types let the list recycle a row only into a position on the same side, so a cached
	 * holder always matches the layout it was built from.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		MatchSchedule item = (MatchSchedule) getItem(position);

		return item.isLeft() ? LEFT : RIGHT;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MatchSchedule currentItem= list.get(position);
		

		ViewHolder holder ;
		int type = getItemViewType(position);

		if (convertView == null) {
			holder = new ViewHolder();

			switch (type) {

			// Type 0 (isLeft true) and type 1 differ only in which layout is inflated. Both look
			// up the same ids afterwards, so both layouts must define every id read below.
			case 0:

				convertView = minflator.inflate(
						R.layout.selfie_row_for_gmaeschedule_right, null);
				holder.content_left = (LinearLayout)convertView.findViewById(R.id.content_left);
				holder.content_right = (LinearLayout)convertView.findViewById(R.id.content_right);
				holder.view1=convertView.findViewById(R.id.view1);

				break;
			case 1:

				convertView = minflator.inflate(
						R.layout.selfie_row_for_gmaeschedule_left, null);
				holder.content_left = (LinearLayout)convertView.findViewById(R.id.content_left);
				holder.content_right = (LinearLayout)convertView.findViewById(R.id.content_right);
				holder.view1=convertView.findViewById(R.id.view1);
				
				break;

			}

			
			holder.dateandtime = (TextView) convertView.findViewById(R.id.dateandtime);
			holder.group = (TextView) convertView.findViewById(R.id.group);			
			holder.teamonename = (TextView) convertView.findViewById(R.id.teamonename);
			holder.teamtwoname= (TextView) convertView.findViewById(R.id.teamtwoname);
			holder.teamonescore= (TextView) convertView.findViewById(R.id.teamonescore);
			holder.teamtwoscore= (TextView) convertView.findViewById(R.id.teamtwoscore);
			
			holder.penaltyScore=(TextView) convertView.findViewById(R.id.penaltyScore);
			holder.teamone=(ImageView) convertView.findViewById(R.id.teamone);
			holder.teamtwo=(ImageView) convertView.findViewById(R.id.teamtwo);
			
			holder.time=(TextView) convertView.findViewById(R.id.time);
			
			holder.ball=(ImageView) convertView.findViewById(R.id.ball);
			
			holder.alarm=(ImageView) convertView.findViewById(R.id.alarm_img);
			holder.content_score =(LinearLayout)convertView.findViewById(R.id.content_left_score);				
			
			holder.versus=(TextView) convertView.findViewById(R.id.verses);
			
			convertView.setTag(holder);
		}

		else {

			holder = (ViewHolder) convertView.getTag();

		}

		// A match on the same side as the one just above it hides its date and ball, so a run of
		// same-side rows shows one header. Example: sides left, left, right show headers at
		// positions 0 and 2 only. Position 0 always shows its header.
		if(position>0 && (currentItem.isLeft() == list.get(position-1).isLeft())) {
			holder.dateandtime.setVisibility(View.GONE);
			holder.ball.setVisibility(View.GONE);
		} else {
			holder.dateandtime.setVisibility(View.VISIBLE);
			holder.ball.setVisibility(View.VISIBLE);
		}
		holder.teamonename.setText(currentItem.getTeamName1() + " Vs "+currentItem.getTeamName2());
		holder.teamonescore.setText(currentItem.getScore1());
		holder.teamtwoscore.setText(currentItem.getScore2());
		
		holder.dateandtime.setText(convertStringtoDate(currentItem.getMatchTime()));
		holder.time.setText(convertStringtoTime(currentItem.getMatchTime()));
		holder.group.setText(currentItem.getMatchCategoryName());
		holder.alarm.setVisibility(View.GONE);
		String hasPenalty = currentItem.getPenaltyStatus();
		// The penalty result shows only when the status text equals "true", ignoring case. For
		// example, "TRUE" with penalties 4 and 3 shows "(4:3)". A null or empty status hides the
		// view, which also clears what a recycled row showed before.
		if (!TextUtils.isEmpty(hasPenalty) && hasPenalty.equalsIgnoreCase("true")) {
			holder.penaltyScore.setVisibility(View.VISIBLE);
			holder.penaltyScore.setText("(" + currentItem.getPenalty1() + ":" + currentItem.getPenalty2() + ")");
		} else {
			holder.penaltyScore.setVisibility(View.GONE);
		}
		// getMatchStatus must be non-null. This block runs after the header rule: PRE matches hide
		// the ball, the others keep the header rule's choice, which the date shows too.
		if (currentItem.getMatchStatus().equalsIgnoreCase("PRE")) {
			holder.ball.setVisibility(View.GONE);
			holder.content_score.setVisibility(View.GONE);
			holder.view1.setVisibility(View.GONE);
			holder.content_left.setVisibility(View.GONE);
			holder.content_right.setVisibility(View.GONE);
			
		} else {
			holder.ball.setVisibility(holder.dateandtime.getVisibility());
			holder.view1.setVisibility(View.VISIBLE);
			holder.content_left.setVisibility(View.VISIBLE);
			holder.content_right.setVisibility(View.VISIBLE);
			holder.content_score.setVisibility(View.VISIBLE);
		}
		// Both team crests are loaded on every bind, so a recycled row is repainted with this
		// match's teams.
		ImageUtils.loadImage(ctx, Utils.getImageUrl(currentItem.getTeamId1()), holder.teamone,options);
		ImageUtils.loadImage(ctx, Utils.getImageUrl(currentItem.getTeamId2()), holder.teamtwo,options);
		
		return convertView;
	}

	private String getFormattedDate(String date) {
		String dateString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy'\n'hh:mm aa");
			dateString = formatter.format(date);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}
	/**
	 * Parses text shaped yyyy-MM-dd'T'HH:mm:ss, which carries no zone, so it is read in the
	 * device's default time zone. It returns the day number and abbreviated month ("dd MMM") in
	 * the default locale. Only ParseException is caught: unparsable text returns null, which
	 * setText shows as empty, while a null argument makes parse throw.
	 */
	public static String convertStringtoDate(String date) {
       
       String newd = null;
       DateFormat df = new SimpleDateFormat(
               "yyyy-MM-dd'T'HH:mm:ss");
       DateFormat df1 = new SimpleDateFormat(
               "dd MMM");
       
       
       Date startDate;
       try {
        startDate = df.parse(date);
        df.format(startDate);
        newd = df1.format(startDate);
              } catch (ParseException e) {
           e.printStackTrace();
       }
       return newd;
   }
	/**
	 * Uses the same parse as convertStringtoDate but formats as hh:mm aa, so a time part of
	 * 17:05:00 becomes "05:05 PM" in an English locale. A parse failure returns null.
	 */
	public static String convertStringtoTime(String date) {
       
       String newdt = null;
       DateFormat df = new SimpleDateFormat(
               "yyyy-MM-dd'T'HH:mm:ss");
       DateFormat df1 = new SimpleDateFormat(
               "hh:mm aa");
       
       
       Date startDate;
       try {
        startDate = df.parse(date);
        df.format(startDate);
        newdt = df1.format(startDate);
              } catch (ParseException e) {
           e.printStackTrace();
       }
       return newdt;
	}
}
