/*
 * Builds the SQLite file on first open through SQLiteOpenHelper, which calls onCreate only while
 * the file does not exist yet. Changing the table later means raising DATABASE_VERSION, which
 * sends existing files to onUpgrade instead.
 */
package com.tcs.socialsoccer.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating the tweet status table on first use. Status flags are 0 or
 * 1 and start at 0.
 */
public class DBController extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "socialsoccer.db";
	private static final int DATABASE_VERSION = 1;

	public DBController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tweet_id is the primary key, so a second row for the same tweet is rejected. The status
		// columns become 0 when an insert leaves them out.
		db.execSQL("CREATE TABLE " + DatabaseConstants.TABLE_TWEET_STATUS + " ("
				+ DatabaseConstants.COLUMN_TWEET_ID + " TEXT PRIMARY KEY, "
				+ DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID + " TEXT, "
				+ DatabaseConstants.COLUMN_REPLY_STATUS + " INTEGER DEFAULT 0, "
				+ DatabaseConstants.COLUMN_RETWEET_STATUS + " INTEGER DEFAULT 0, "
				+ DatabaseConstants.COLUMN_FAVOURITE_STATUS + " INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
