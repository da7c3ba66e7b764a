package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * A user near the current one, as the chat server lists them (request 004). Distances and
 * coordinates come as numeric strings; distances are in metres.
 */
public class NearFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	private int userID;
	private String nickname;
	private String headPic;
	private String distance;
	/**
	 * "0" while not yet a friend.
	 */
	private String isFriend;
	private String northLatitude;
	private String eastLongitude;
	/**
	 * Running, walking and biking distances of the last month.
	 */
	private String runningDistance;
	private String walkingDistance;
	private String bikingDistance;

	public int getUserID() {
		return userID;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getDistance() {
		return distance;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public String getNorthLatitude() {
		return northLatitude;
	}

	public String getEastLongitude() {
		return eastLongitude;
	}

	public String getRunningDistance() {
		return runningDistance;
	}

	public String getWalkingDistance() {
		return walkingDistance;
	}

	public String getBikingDistance() {
		return bikingDistance;
	}
}
