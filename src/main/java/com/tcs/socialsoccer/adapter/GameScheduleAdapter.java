/*
 * Shows match schedule rows in a ListView, using two row layouts chosen by each item's left flag,
 * and lets the user set reminders before a match. Match times arrive as "yyyy-MM-dd'T'HH:mm:ss"
 * strings and are parsed to show day and clock text and to decide whether the match is still
 * ahead. Tapping a row's alarm icon opens a dialog of 5, 10 and 30 minute offsets. Each chosen
 * offset schedules a wake-up broadcast through AlarmManager and marks the match id in a private
 * SharedPreferences file, which drives the highlighted icon. canAlarmBeSet stores the parsed match
 * date in a field that setAlarm then reads, so it must run for the same match first.
 */
package com.tcs.socialsoccer.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.broadcasts.AlarmBroadcast;
import com.tcs.socialsoccer.broadcasts.BootReceiver;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class GameScheduleAdapter extends BaseAdapter {

	private ArrayList<MatchSchedule> list;
	private Context ctx;
	/**
	 * These values double as view type ids, and the switch in getView matches on the literals 0
	 * and 1.
	 */
	private int LEFT = 0;
	private int RIGHT = 1;
	private LayoutInflater minflator;
	private DisplayImageOptions options;
	private SharedPreferences sharedPreference;
	/**
	 * Each key in this file is a match id, set to true once any reminder for that match has been
	 * scheduled.
	 */
	private String SHARED_PREF_NAME="SS_Match_SharedPreference";
	MatchSchedule mSchedule;
	/**
	 * matchDate is written by canAlarmBeSet and read by setAlarm, so it always holds the date of
	 * the last match checked.
	 */
	Date matchDate,presentDate;
	String startDateString;
	
	public GameScheduleAdapter(Context context, ArrayList<MatchSchedule> matchList) {
		this.list = matchList;
		ctx=context;
		minflator = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = ImageUtils.getListViewOptions();
		this.list=matchList;
		sharedPreference = ctx.getSharedPreferences(SHARED_PREF_NAME,
				Context.MODE_PRIVATE);
		
		
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the ListView recycle rows only into rows of the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MatchSchedule item = (MatchSchedule) getItem(position);
		return item.isLeft() ? LEFT : RIGHT;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{

		final MatchSchedule currentItem = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			int type = getItemViewType(position);
			switch (type) 
			{
			// Type 0, returned for items whose isLeft is true, inflates the layout named
			// row_for_gameschedule_right; type 1 inflates the one named row_for_gameschedule_left.
			case 0:
				convertView = minflator.inflate(
						R.layout.row_for_gameschedule_right, null);
				holder.content_left = (LinearLayout) convertView.findViewById(R.id.content_left);
				holder.content_right = (LinearLayout) convertView.findViewById(R.id.content_right);
				holder.view1=convertView.findViewById(R.id.view1);
				break;

			case 1:
				convertView = minflator.inflate(
						R.layout.row_for_gameschedule_left, null);
				holder.content_left = (LinearLayout) convertView.findViewById(R.id.content_left);
				holder.content_right = (LinearLayout) convertView.findViewById(R.id.content_right);
				holder.view1=convertView.findViewById(R.id.view1);
				break;
			}

			holder.dateandtime = (TextView) convertView.findViewById(R.id.dateandtime);
			holder.group = (TextView) convertView.findViewById(R.id.group);
			holder.teamonename = (TextView) convertView.findViewById(R.id.teamonename);
			holder.teamtwoname = (TextView) convertView.findViewById(R.id.teamtwoname);
			holder.teamonescore = (TextView) convertView.findViewById(R.id.teamonescore);
			holder.teamtwoscore = (TextView) convertView.findViewById(R.id.teamtwoscore);
			holder.penaltyScore = (TextView) convertView.findViewById(R.id.penaltyScore);
			holder.teamone =(ImageView) convertView.findViewById(R.id.teamone);
			holder.teamtwo =(ImageView) convertView.findViewById(R.id.teamtwo);
			holder.time =(TextView) convertView.findViewById(R.id.time);
			holder.ball =(ImageView) convertView.findViewById(R.id.ball);
			holder.alarm =(ImageView) convertView.findViewById(R.id.alarm_img);
			holder.content_score = (LinearLayout) convertView.findViewById(R.id.content_left_score);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();

		}
		
		// The date and ball appear only where the side changes from the previous item. With sides
		// L, L, R they show on rows 0 and 2 and hide on row 1. Both branches set visibility
		// because recycled rows keep their old state.
		if(position>0)
		{
			if (currentItem.isLeft() == list.get(position - 1).isLeft())
			{
				holder.dateandtime.setVisibility(View.GONE);
				holder.ball.setVisibility(View.GONE);
			} 
			else
			{
				holder.dateandtime.setVisibility(View.VISIBLE);
				holder.ball.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.dateandtime.setVisibility(View.VISIBLE);
			holder.ball.setVisibility(View.VISIBLE);
		}

		holder.teamonename.setText(currentItem.getTeamName1()+" Vs "+currentItem.getTeamName2());
		holder.teamonescore.setText(currentItem.getScore1());
		holder.teamtwoscore.setText(currentItem.getScore2());
		holder.dateandtime.setText(convertStringtoDate(currentItem.getMatchTime()));
		holder.time.setText(convertStringtoTime(currentItem.getMatchTime()));
		holder.group.setText(currentItem.getMatchCategoryName());

		String hasPenalty=currentItem.getPenaltyStatus();
		// The penalty line appears only when the status is "true", ignoring case; TextUtils guards
		// against null or empty values.
		if(!TextUtils.isEmpty(hasPenalty) && hasPenalty.equalsIgnoreCase("true"))
		{
			holder.penaltyScore.setVisibility(View.VISIBLE);
			holder.penaltyScore.setText(currentItem.getPenalty1()+" : "+currentItem.getPenalty2()+" ("+currentItem.getPenaltyDescp()+")");
		}
		else
		{
			holder.penaltyScore.setVisibility(View.GONE);
		}

		// The icon shows only for matches still in the future that allow alarms; canAlarmBeSet
		// also overwrites matchDate as a side effect.
		if(canAlarmBeSet(currentItem)&& currentItem.isAlarmAllowed())
		{
			holder.alarm.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.alarm.setVisibility(View.GONE);
		}

		// The icon image follows the stored flag even when the icon is hidden.
		if(isAlarmSet(currentItem.getMatchId()))
		{
			holder.alarm.setImageResource(R.drawable.alarm_icon_higlight);
		}
		else
		{
			holder.alarm.setImageResource(R.drawable.alarm_icon);
		}
		
		// A "PRE" status hides the score block; any other status shows it.
		if(currentItem.getMatchStatus().equalsIgnoreCase("PRE"))
		{
			holder.content_score.setVisibility(View.GONE);
		}
		else
		{
			holder.content_score.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind, so a recycled row always acts on its current
		// item.
		holder.alarm.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showAlarmDialog(currentItem, v);
			}
		});

		
		ImageUtils.loadImage(ctx, Utils.getImageUrl(currentItem.getTeamId1()), holder.teamone, options);
		ImageUtils.loadImage(ctx, Utils.getImageUrl(currentItem.getTeamId2()), holder.teamtwo, options);
		
		return convertView;
	}

	private String getFormattedDate(String date)
	{
		String dateString = "";

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy'\n'hh:mm aa");
			dateString = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateString;
	}


	private static class ViewHolder {
		private TextView dateandtime;
		private TextView group;
		private TextView teamonename;
		private TextView teamtwoname;
		private TextView teamonescore;
		private TextView teamtwoscore;
		private TextView time;
		private TextView penaltyScore;
		private ImageView ball;
		private ImageView teamone;
		private ImageView teamtwo;
		private ImageView alarm;
		private LinearLayout content_left;
		private LinearLayout content_right;
		
		private View view1;
		private LinearLayout content_score;
	}



	/**
	 * Formats the parsed time as day and short month, e.g. "2013-04-09T15:00:00" becomes "09 Apr"
	 * in an English locale. Both formats use the device's default time zone. On a parse failure it
	 * prints the trace and returns null.
	 */
	public static String convertStringtoDate(String date)
	{
		DateFormat df = null;
		DateFormat df1;
		Date startDate;
		String newd = null;

		df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //2013-04-09T15:00:00
		df1 = new SimpleDateFormat("dd MMM");
		try {
			startDate = df.parse(date);
			df.format(startDate);
			newd = df1.format(startDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return  newd;
		
	}

	/**
	 * Formats the parsed time as a 12-hour clock with marker, e.g. "2013-04-09T15:00:00" becomes
	 * "03:00 PM" in an English locale. It returns null when parsing fails.
	 */
	public static String convertStringtoTime(String date)
	{
		DateFormat df = null;
		DateFormat df1;
		Date startDate;
		String newdt = null;

		df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		df1 = new SimpleDateFormat("hh:mm aa");
		try {
			startDate = df.parse(date);
			df.format(startDate);
			newdt = df1.format(startDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return newdt;
	}	




	/**
	 * Returns true only when the current time is strictly before the match time, and false if
	 * parsing fails. On failure matchDate keeps the value it held before.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean canAlarmBeSet(MatchSchedule mSchedule) 
	{

		boolean type=false;
		SimpleDateFormat df1 ;

		try 
		{
			df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			matchDate = df1.parse(mSchedule.getMatchTime());
			presentDate=new Date();
		
			
			if(presentDate.compareTo(matchDate)<0)
			{
				type=true;
			}
			else 
			{
				type=false;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return type;
	}

	private void showAlarmDialog(final MatchSchedule mSchedule, final View clock)
	{

		final Dialog alarmDialog = new Dialog(ctx);
		alarmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alarmDialog.setContentView(R.layout.alarm_view);
		alarmDialog.setCanceledOnTouchOutside(false);
		
		final CheckBox chk_5min = (CheckBox) alarmDialog.findViewById(R.id.chk1);
		final CheckBox chk_10min = (CheckBox) alarmDialog.findViewById(R.id.chk2);
		final CheckBox chk_30min = (CheckBox) alarmDialog.findViewById(R.id.chk3);
		
		
		Button done = (Button) alarmDialog.findViewById(R.id.done);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
			
				// Each checked box schedules its own alarm. Ticking 5 and 30 gives two alarms, and
				// ticking none just closes the dialog.
				if(chk_5min.isChecked())
				{
					setAlarm(5,mSchedule,clock);
				}
				if(chk_10min.isChecked())
				{
					setAlarm(10,mSchedule,clock);
				}
				if(chk_30min.isChecked())
				{
					setAlarm(30,mSchedule,clock);
				}

				alarmDialog.dismiss();
			}
		});


		// An existing reminder is checked first. canAlarmBeSet runs only after that, and it also
		// refreshes matchDate for this match before the dialog's button can call setAlarm.
		if(isAlarmSet(mSchedule.getMatchId()))
		{
			Toast.makeText(ctx, "Reminder has already been set for this match", Toast.LENGTH_SHORT).show();
		}
		else if(canAlarmBeSet(mSchedule))
		{
			alarmDialog.show();
		}
		else
		{
			Toast.makeText(ctx, "Reminder cannot be set for a ongoing match", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isAlarmSet(String key) 
	{
		// An absent key counts as no reminder.
		return sharedPreference.getBoolean(key, false);
	}

	private void setAlarm(int alarmTime, MatchSchedule mSchedule, View clock) 
	{
		
		// The receiver is enabled before the time check, so it stays enabled even when no alarm
		// ends up scheduled.
		ComponentName receiver = new ComponentName(ctx, BootReceiver.class);
		PackageManager pm = ctx.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);


		AlarmManager alarmMgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ctx, AlarmBroadcast.class);
		// The broadcast text reads, e.g., "A Vs B starts in 10 mins".
		intent.putExtra("desc", mSchedule.getTeamName1()+" Vs "+mSchedule.getTeamName2()+" starts in "+alarmTime+" mins");

		// A request code from the match and the offset gives each alarm its own PendingIntent, even
		// when several are set within one millisecond. Intents that differ only in extras would
		// otherwise match and replace one another.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, (mSchedule.getMatchId() + "_" + alarmTime).hashCode(), intent, 0);

		Calendar calendar=Calendar.getInstance();
		calendar.setTime(matchDate);
		// The trigger time is the match time minus the offset: a 15:00 match with offset 30
		// triggers at 14:30.
		calendar.add(Calendar.MINUTE,-alarmTime);
		
		// The flag is stored only for a trigger still in the future. It is kept per match, not per
		// offset, so one successful offset marks the whole match as set. commit writes it
		// synchronously.
		if(calendar.getTimeInMillis()>System.currentTimeMillis())
		{
			SharedPreferences.Editor editor;
			editor = sharedPreference.edit();		
			editor.putBoolean(mSchedule.getMatchId(), true);
			editor.commit();
			((ImageView) clock).setImageResource(R.drawable.alarm_icon_higlight);
		
			// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
			alarmMgr.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), alarmIntent);
		}
		else
		{
			Toast.makeText(ctx, "Reminder cannot be set as the time has exceeded", Toast.LENGTH_SHORT).show();	
		}
		
	}
	
}
