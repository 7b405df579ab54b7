/*
 * Holds the GCM sender ID used for registration and four integer codes, 1 to 4, for push messages.
 */
package com.tcs.socialsoccer.gcm;

public class GCMConstants {

	public static String SENDER_ID = "YOUR_GCM_SENDER_ID"; //Project number of gcm
	public static int TRENDING_PLAYER = 1;
	public static int TRENDING_TEAM = 2;
	public static int VIRAL_TWEET = 3;
	public static int PUSH_MESSAGE = 4;

}
