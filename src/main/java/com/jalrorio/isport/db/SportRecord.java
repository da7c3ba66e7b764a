/*
 * Carries one recorded sport session as a serializable value object: its user, type, track point
 * data, block data, distance, times, pace, calories and exception details. SportRecordDao copies
 * every field to and from a database row, and can also read or write only the key and block data.
 * Every field but id holds text, even numbers and flags, and starts as an empty string rather than
 * null.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

/*
 * 用来保存运动记录时的domain
 */
public class SportRecord implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until read from a row; SportRecordDao never puts it into ContentValues, so it is
	 * never written from here.
	 */
	private int id;									//主键
	private String userId = "";						//用户id
	private String sportTypeName = "";				//运动类型名称
	/**
	 * Track point data kept as one string; exceptionSportLocus holds a separate point string for
	 * the exception data.
	 */
	private String sportLocus = "";					//点数据
	/**
	 * This is the only field SportRecordDao can write on its own, through toBlockDataValues, and
	 * read alongside only the key, through readKeyAndBlock.
	 */
	private String sportBlockData = "";				//区段数据
	private String sportDistance = "";				//里程
	private String sportId = "";					//运动编号
	private String saveTime = "";					//保存时间
	private String completeTime = "";				//完成时间
	private String sportVelocity = "";                 //运动速度 
	private String sportPace = "";					//运动配速
	private String sportCal = "";						//卡路里
	private String feelFrequency = "";				//感觉
	private String timeLength = "";					//时长
	/**
	 * Read together with sportBlockData by readKeyAndBlock, which fills no other field.
	 */
	private String sportKey = "";					//运动key
	private String yearMonth = "";                          //年月
	/**
	 * Kept as text like the other flags; this class applies no check to the value.
	 */
	private String isFull = "";                                //是否已满
	
	/**
	 * The exception fields and speedPercent are mapped to their own columns by SportRecordDao in
	 * the same way as the main fields.
	 */
	private String exceptionTime = "";				//异常时间
	private String exceptionDistance = "";			//异常距离
	private String exceptionSportLocus = "";		//异常点数据
   	private String speedPercent = "";				//速度百分比
	
	//是否已保存
	private String isSaved = "";
	
	/**
	 * Returns the text flag that SportRecordDao stores in the IsSaved column; it is an empty
	 * string until set.
	 */
	public String getIsSaved() {
		return isSaved;
	}


	public void setIsSaved(String isSaved) {
		this.isSaved = isSaved;
	}


	public String getIsFull() {
		return isFull;
	}


	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}


	public String getYearMonth() {
		return yearMonth;
	}


	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}


	public String getSportBlockData() {
		return sportBlockData;
	}


	public void setSportBlockData(String sportBlockData) {
		this.sportBlockData = sportBlockData;
	}


	public String getSportKey() {
		return sportKey;
	}


	public void setSportKey(String sportKey) {
		this.sportKey = sportKey;
	}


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


	public String getSportTypeName() {
		return sportTypeName;
	}


	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}


	public String getSportLocus() {
		return sportLocus;
	}


	public void setSportLocus(String sportLocus) {
		this.sportLocus = sportLocus;
	}


	public String getSportDistance() {
		return sportDistance;
	}


	public void setSportDistance(String sportDistance) {
		this.sportDistance = sportDistance;
	}


	public String getSportId() {
		return sportId;
	}


	public void setSportId(String sportId) {
		this.sportId = sportId;
	}


	public String getSaveTime() {
		return saveTime;
	}


	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}


	public String getCompleteTime() {
		return completeTime;
	}


	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}


	public String getSportVelocity() {
		return sportVelocity;
	}


	public void setSportVelocity(String sportVelocity) {
		this.sportVelocity = sportVelocity;
	}


	public String getSportPace() {
		return sportPace;
	}


	public void setSportPace(String sportPace) {
		this.sportPace = sportPace;
	}


	public String getSportCal() {
		return sportCal;
	}


	public void setSportCal(String sportCal) {
		this.sportCal = sportCal;
	}


	public String getFeelFrequency() {
		return feelFrequency;
	}


	public void setFeelFrequency(String feelFrequency) {
		this.feelFrequency = feelFrequency;
	}


	public String getTimeLength() {
		return timeLength;
	}


	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}


	
	public String getExceptionTime() {
		return exceptionTime;
	}


	public void setExceptionTime(String exceptionTime) {
		this.exceptionTime = exceptionTime;
	}


	public String getExceptionDistance() {
		return exceptionDistance;
	}


	public void setExceptionDistance(String exceptionDistance) {
		this.exceptionDistance = exceptionDistance;
	}


	public String getExceptionSportLocus() {
		return exceptionSportLocus;
	}


	public void setExceptionSportLocus(String exceptionSportLocus) {
		this.exceptionSportLocus = exceptionSportLocus;
	}


	public String getSpeedPercent() {
		return speedPercent;
	}


	public void setSpeedPercent(String speedPercent) {
		this.speedPercent = speedPercent;
	}

}
