/*
 * Holds one recommended friend for the refer-friends grid: the head picture path, id and name as
 * strings, and the drawable id of the add icon. Each field is set and read through a plain getter
 * and setter pair.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A recommended friend in the refer-friends grid.
 */
public class InterrelatedFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	private String friendheadPath;
	/**
	 * Kept as a string, unlike the Integer user ids of UserInfo.
	 */
	private String friendID;
	private String friendName;
	/**
	 * Drawable resource id of the add icon.
	 */
	private int friendAddIcon;

	public String getFriendheadPath() {
		return friendheadPath;
	}

	public void setFriendheadPath(String friendheadPath) {
		this.friendheadPath = friendheadPath;
	}

	public String getFriendID() {
		return friendID;
	}

	public void setFriendID(String friendID) {
		this.friendID = friendID;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public int getFriendAddIcon() {
		return friendAddIcon;
	}

	public void setFriendAddIcon(int friendAddIcon) {
		this.friendAddIcon = friendAddIcon;
	}
}
