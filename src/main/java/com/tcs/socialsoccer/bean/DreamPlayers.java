/*
 * A serializable player record, so it can travel in a Bundle or an Intent; role has a getter only.
 */
package com.tcs.socialsoccer.bean;

import java.io.Serializable;

/**
 * A player of a DreamTeam squad, filled by Gson under the field names. role "GK" marks a
 * goalkeeper.
 */
public class DreamPlayers implements Serializable {

	/**
	 * Fixed at 1 so that passed or saved instances still read after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String role;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return role;
	}

	/**
	 * The id: DreamTeamPlayerFragment matches selected players by it.
	 */
	@Override
	public String toString() {
		return id;
	}
}
