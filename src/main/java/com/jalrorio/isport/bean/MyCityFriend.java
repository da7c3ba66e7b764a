/*
 * Serializable record of a nearby friend: user id, coordinates and avatar path. All four are
 * Strings, returned exactly as set.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: MyCityFriend
 * @Description:我的同城好友
 */
public class MyCityFriend implements Serializable{

	private static final long serialVersionUID = 1L;
	private String userID;
	/**
	 * The coordinates are text, so callers must parse them before numeric use. A null means the
	 * value was never set.
	 */
	private String northLatitude;
	private String eastLongitude;
	private String headerPath;
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getNorthLatitude() {
		return northLatitude;
	}
	public void setNorthLatitude(String northLatitude) {
		this.northLatitude = northLatitude;
	}
	public String getEastLongitude() {
		return eastLongitude;
	}
	public void setEastLongitude(String eastLongitude) {
		this.eastLongitude = eastLongitude;
	}
	public String getHeaderPath() {
		return headerPath;
	}
	public void setHeaderPath(String headerPath) {
		this.headerPath = headerPath;
	}
}
