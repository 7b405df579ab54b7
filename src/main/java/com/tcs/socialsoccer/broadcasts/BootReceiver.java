/*
 * Acts only on the boot-completed broadcast: it wipes the match reminder preferences in one
 * commit.
 */
package com.tcs.socialsoccer.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled once a match reminder is set. A reboot drops every alarm, and the stored reminder state
 * ("SS_Match_SharedPreference": match id -> true) has no match times to set them again, so the
 * flags are cleared and the schedule lets the reminders be set anew.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// clear removes every key in that preferences file, and commit writes synchronously
			// before onReceive returns.
			context.getSharedPreferences("SS_Match_SharedPreference",
					Context.MODE_PRIVATE).edit().clear().commit();
		}
	}
}
