/*
 * Adds no fields; it gives players their own type.
 */
package com.tcs.socialsoccer.bean;

/**
 * A favourite player on the home page; same keys as TeamInfo.
 */
public class PlayerInfo extends TeamInfo {

	private static final long serialVersionUID = 1L;
}
