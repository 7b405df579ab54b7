/*
 * Names shared by DBController's CREATE TABLE and the code that reads the table. Renaming one here
 * changes only newly created databases, since onCreate never runs again on an existing file.
 */
package com.tcs.socialsoccer.repository;

/**
 * Table and column names of the tweet status table. The two status column names also appear as
 * literals in DataBaseAdapter's queries, so they must not change.
 */
public class DatabaseConstants {

	public static final String TABLE_TWEET_STATUS = "tweet_status";
	public static final String COLUMN_TWEET_ID = "tweet_id";
	public static final String COLUMN_PARTY_OR_PERSON_ID = "party_or_person_id";
	public static final String COLUMN_REPLY_STATUS = "reply_status";
	public static final String COLUMN_RETWEET_STATUS = "retweet_status";
	public static final String COLUMN_FAVOURITE_STATUS = "favourite_status";
}
