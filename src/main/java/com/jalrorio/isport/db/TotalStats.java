/*
 * Holds one user's running totals plus a snapshot of that user's last sport session, as a
 * serializable value object that TotalStatsDao copies to and from a database row. The totals are
 * stored as text, not numbers, and all text fields start as empty strings.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

/*
 * 记录运动的总计（用户总计）
 */
public class TotalStats implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until read from a row; TotalStatsDao never writes it.
	 */
	private int id;											//主键
	private String userId = "";								//用户id
	/**
	 * The distance, count and duration totals are text, so any arithmetic on them needs parsing
	 * first.
	 */
	private String totalDistance = "";						//总里程
	private String sportCount = "";							//运动总次数
	private String timeLength = "";                             //运动总时长
	/**
	 * The last-prefixed fields describe the most recent session: its distance, duration, type
	 * name, completion time, number and key.
	 */
	private String lastDistance = "";						//上次运动的里程
	private String lastTimeLength = "";                     //上次运动时长
	private String lastSportTypeName = "";					//上次运动类型名称
	private String lastCompleteTime = "";					//上次运动的完成时间
	private String lastSportId = "";						//上次运动编号
	private String lastSportKey = "";						//上次运动key
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTotalDistance() {
		return totalDistance;
	}
	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}
	public String getSportCount() {
		return sportCount;
	}
	public void setSportCount(String sportCount) {
		this.sportCount = sportCount;
	}
	public String getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
	public String getLastDistance() {
		return lastDistance;
	}
	public void setLastDistance(String lastDistance) {
		this.lastDistance = lastDistance;
	}
	public String getLastSportTypeName() {
		return lastSportTypeName;
	}
	public void setLastSportTypeName(String lastSportTypeName) {
		this.lastSportTypeName = lastSportTypeName;
	}
	public String getLastCompleteTime() {
		return lastCompleteTime;
	}
	public void setLastCompleteTime(String lastCompleteTime) {
		this.lastCompleteTime = lastCompleteTime;
	}
	public String getLastSportId() {
		return lastSportId;
	}
	public void setLastSportId(String lastSportId) {
		this.lastSportId = lastSportId;
	}
	public String getLastSportKey() {
		return lastSportKey;
	}
	public void setLastSportKey(String lastSportKey) {
		this.lastSportKey = lastSportKey;
	}
	public String getLastTimeLength() {
		return lastTimeLength;
	}
	public void setLastTimeLength(String lastTimeLength) {
		this.lastTimeLength = lastTimeLength;
	}
	

}
