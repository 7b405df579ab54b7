/*
 * Stores per-tweet reply, retweet and favourite flags in a SQLite table and reads them back. Each
 * public query method opens the writable database through DBController and runs one query. Its
 * finally block then closes both the database and the cursor, so callers need no open or close
 * calls and each call stands alone. Flags are stored as integers and read as true only when they
 * equal exactly 1. Every such method catches any exception and falls back to its default: nothing
 * written, an empty map, or false.
 */
package com.tcs.socialsoccer.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tcs.socialsoccer.bean.TweetStatus;

import java.util.HashMap;

public class DataBaseAdapter {
	/**
	 * Helper that creates and closes the underlying SQLiteDatabase; it is built once per adapter
	 * from the constructor's context.
	 */
	private DBController dbController;
	/**
	 * Handle from the latest openDatabase call; methods read it through getDb after opening.
	 */
	private SQLiteDatabase database;

	public DataBaseAdapter(final Context context) {
		dbController = new DBController(context);
	}

	/**
	 * Must run before getDb returns a usable handle; every query method here calls it first.
	 */
	public void openDatabase() {
		database = dbController.getWritableDatabase();
	}

	/**
	 * Closes the helper, and with it the handle that openDatabase obtained.
	 */
	public void closeDatabase() {
		dbController.close();
	}

	protected SQLiteDatabase getDb() {
		return database;
	}

	/**
	 * Creates the new Row or updates existing ones.
	 * 
	 * @param updateTweetStatus
	 *            : Contains the tweet Status and favorites.
	 * */
	public void insertTweetStatus(final ContentValues updateTweetStatus) {
		// Declared outside the try so that the finally block can close it whether or not the query
		// ran.
		Cursor cursor = null;
		try {
			openDatabase();
			SQLiteDatabase db = getDb();
			// A null ContentValues leaves the table unchanged.
			if (db != null && updateTweetStatus != null) {

				String tweetID = updateTweetStatus
						.getAsString(DatabaseConstants.COLUMN_TWEET_ID);

				// Rows are keyed by tweet id, so values without one are dropped rather than
				// inserted.
				if (!TextUtils.isEmpty(tweetID)) {
					String queryString = "SELECT * FROM "
							+ DatabaseConstants.TABLE_TWEET_STATUS + " WHERE "
							+ DatabaseConstants.COLUMN_TWEET_ID + " = ?";

					cursor = db.rawQuery(queryString, new String[] { tweetID });

					// Upsert by lookup. An existing row for the id is updated with only the given
					// columns, so a favourite toggle changes just that flag and other columns keep
					// their values. If no row exists, a new one is inserted.
					if (cursor != null && cursor.getCount() > 0) {
						db.update(DatabaseConstants.TABLE_TWEET_STATUS,
								updateTweetStatus,
								DatabaseConstants.COLUMN_TWEET_ID + "=?",
								new String[] { tweetID });
					} else {
						db.insert(DatabaseConstants.TABLE_TWEET_STATUS, null,
								updateTweetStatus);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
			closeCursor(cursor);
		}
	}

	private void closeCursor(final Cursor cursor) {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the matching rows keyed by tweet id, and a later row with the same id replaces an
	 * earlier one. The map is empty when nothing matches or the query fails.
	 */
	public HashMap<String, TweetStatus> getReTweetedViralTweets() {
		HashMap<String, TweetStatus> tweetMap = new HashMap<String, TweetStatus>();
		Cursor cursor = null;
		try {
			openDatabase();

			SQLiteDatabase db = getDb();
			if (db != null) {
				String queryString = "SELECT * FROM "
						+ DatabaseConstants.TABLE_TWEET_STATUS + " WHERE "
						+ DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID
						+ " = ?";
				cursor = db.rawQuery(queryString, new String[] { "" });

				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						TweetStatus tweetStatus = parseCursor(cursor);
						if (tweetStatus != null) {
							tweetMap.put(tweetStatus.getTweetId(), tweetStatus);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			closeDatabase();
			closeCursor(cursor);
		}
		return tweetMap;
	}

	/**
	 * Converts Cursor to TweetStatus object
	 * 
	 * @param cursor
	 *            : Cursor object from database query.
	 * @return TweetStatus
	 * */
	private TweetStatus parseCursor(Cursor cursor) {

		// Stays null only for a null cursor; the caller skips null results.
		TweetStatus data = null;

		if (cursor != null) {

			String tweetID = cursor.getString(cursor
					.getColumnIndex(DatabaseConstants.COLUMN_TWEET_ID));

			int has_replied = cursor.getInt(cursor
					.getColumnIndex(DatabaseConstants.COLUMN_REPLY_STATUS));

			int has_retweeted = cursor.getInt(cursor
					.getColumnIndex(DatabaseConstants.COLUMN_RETWEET_STATUS));

			int is_favorite = cursor.getInt(cursor
					.getColumnIndex(DatabaseConstants.COLUMN_FAVOURITE_STATUS));

			data = new TweetStatus();
			data.setTweetId(tweetID);
			// Only the exact stored value 1 reads as true; 0 or any other number reads as false.
			// The party/person id is not read from the row.
			data.setHasReplied(has_replied == 1 ? true : false);
			data.setHasRetweeted(has_retweeted == 1 ? true : false);
			data.setMarkedAsFavourite(is_favorite == 1 ? true : false);
			data.setPartyPersonId("");
		}
		return data;
	}

	/**
	 * Looks up the database whether does this tweet was retweeted already.
	 * 
	 * @param tweet
	 *            : TweetId.
	 * @return boolean, true if retweet done else false
	 * */
	public boolean isReTweeted(String tweet) {

		// Defaults to false, which is also the answer for an unknown tweet id or any failure.
		boolean reTweetStatus = false;
		Cursor cursor = null;
		try {
			openDatabase();
			SQLiteDatabase db = getDb();

			if (db != null) {
				String queryString = "SELECT retweet_status FROM "
						+ DatabaseConstants.TABLE_TWEET_STATUS + " WHERE "
						+ DatabaseConstants.COLUMN_TWEET_ID + " = ?";
				cursor = db.rawQuery(queryString, new String[] { tweet });
				if (cursor != null && cursor.getCount() > 0) {
					// Only the first matching row is read; if several rows share the id, the rest
					// are ignored.
					cursor.moveToFirst();
					int retweetedStatus = cursor
							.getInt(cursor
									.getColumnIndex(DatabaseConstants.COLUMN_RETWEET_STATUS));
					reTweetStatus = retweetedStatus == 1 ? reTweetStatus = true
							: false;
				}
			}

		} catch (Exception e) {
		} finally {
			closeDatabase();
			closeCursor(cursor);
		}
		return reTweetStatus;
	}

	/**
	 * Looks up the database whether does this tweet was marked as favourite
	 * already.
	 * 
	 * @param tweet
	 *            : TweetId.
	 * @return boolean, true if already favourite done else false
	 * */
	public boolean isMarkedAsFavourite(String tweet) {

		// Same lookup as isReTweeted but on the favourite column: the result is false unless the
		// first row for the id holds 1, and false on any failure.
		boolean isMarkedAsFavourite = false;
		Cursor cursor = null;
		try {
			openDatabase();
			SQLiteDatabase db = getDb();

			if (db != null) {
				String queryString = "SELECT favourite_status FROM "
						+ DatabaseConstants.TABLE_TWEET_STATUS + " WHERE "
						+ DatabaseConstants.COLUMN_TWEET_ID + " = ?";
				cursor = db.rawQuery(queryString, new String[] { tweet });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int favouriteStatus = cursor
							.getInt(cursor
									.getColumnIndex(DatabaseConstants.COLUMN_FAVOURITE_STATUS));
					isMarkedAsFavourite = favouriteStatus == 1 ? isMarkedAsFavourite = true
							: false;
				}
			}

		} catch (Exception e) {
		} finally {
			closeDatabase();
			closeCursor(cursor);
		}
		return isMarkedAsFavourite;
	}

}
