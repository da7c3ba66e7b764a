/*
 * Holds one user's sport totals for one month as a serializable value object, which
 * MonthlyStatsDao copies to and from a database row. Every text field starts as an empty string,
 * so a fresh object never returns null, though values read from a cursor can be null.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

/*
 * 用来保存运动记录的月统计的domain
 */
public class MonthlyStats implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until read from a row; MonthlyStatsDao never writes it.
	 */
	private int id;									//主键
	private String userId = "";						//用户id
	private String sportDistance = "";				//月里程
	private String yearMonth = "";				   	//年月
	private String sportCount = "";					//月运动次数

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

	public String getSportDistance() {
		return sportDistance;
	}

	public void setSportDistance(String sportDistance) {
		this.sportDistance = sportDistance;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public String getSportCount() {
		return sportCount;
	}

	public void setSportCount(String sportCount) {
		this.sportCount = sportCount;
	}
	

	
}
