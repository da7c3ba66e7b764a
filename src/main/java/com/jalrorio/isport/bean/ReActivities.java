/*
 * Mutable record of one sport activity. It holds ids, a type code and name, calories, distance,
 * pace, speed, duration, rank, track and map data, a pedometer link, percentages and status flags.
 * Values are filled either by the 25-argument constructor or field by field through setters. Each
 * value is stored and returned as given, with no validation or conversion.
 */
package com.jalrorio.isport.bean;

public class ReActivities {

	private static final long serialVersionUID = 1L;

	// 运动记录ID
	private int reActivitId;
	
	// 运动ID
	private int activitId;
	
	// 用户ID
	private int userId;
	
	// 运动类型
	private int activitType;

	// 运动类型名称
	private String sportTypeName;
	
	// 运动期间的卡路里消耗
	private double activitCombustion;
	
	// 运动期间内跑完/走完的距离
	private double activitDistance;
	
	// 运动期间内平均配速
	private double activitPace;
	
	// 运动时间
	private int timeLength;
	
	// 过程中跑的最快的运动速度
	private int activitFastest;

	// 心仪值
	private int feelFrequency;
	
	// 运动排名
	private int rank;
	
	//运动轨迹
	private String sportLocus;
	
	//运动地图
	private String activitMap;
	
	//是否是计步器
	private int isPedometer;
	
	//计步器id
	private int pedometerId;
	
	//平均速度
	private double meanVelocity;
	
	//心仪百分比
	private String feelFrequencyPercent;
	
	//速度百分比
	private String speedPercent;
	
	// 运动完成时间
	private String completeTime;
	
	//是否成功完成
	private int isSuccess;
	
	//记录保存时间
	private String saveTime;

	//异常状态
	private int isAbnormal;

	//是否结束
	private int isEnd;
	
	//是否取消
	private int isCancel;
	

	/**
	 * reActivitId, activitId and userId are independent values, and no setter checks them against
	 * each other.
	 */
	public int getReActivitId() {
		return reActivitId;
	}

	public void setReActivitId(int reActivitId) {
		this.reActivitId = reActivitId;
	}

	public int getActivitId() {
		return activitId;
	}

	public void setActivitId(int activitId) {
		this.activitId = activitId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * activitType is a numeric code and sportTypeName is a text name. Setting one does not update
	 * the other, so callers must keep the two consistent.
	 */
	public int getActivitType() {
		return activitType;
	}

	public void setActivitType(int activitType) {
		this.activitType = activitType;
	}

	/**
	 * Calories, distance, pace and meanVelocity are doubles, but activitFastest and timeLength are
	 * ints, so fractional values for those two must be rounded by the caller.
	 */
	public double getActivitCombustion() {
		return activitCombustion;
	}

	public void setActivitCombustion(double activitCombustion) {
		this.activitCombustion = activitCombustion;
	}

	public double getActivitDistance() {
		return activitDistance;
	}

	public void setActivitDistance(double activitDistance) {
		this.activitDistance = activitDistance;
	}

	public double getActivitPace() {
		return activitPace;
	}

	public void setActivitPace(double activitPace) {
		this.activitPace = activitPace;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}

	
	public String getSportTypeName() {
		return sportTypeName;
	}

	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = sportTypeName;
	}

	/**
	 * completeTime and saveTime are plain Strings, and no date format is parsed or checked.
	 */
	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public int getActivitFastest() {
		return activitFastest;
	}

	public void setActivitFastest(int activitFastest) {
		this.activitFastest = activitFastest;
	}

	public int getFeelFrequency() {
		return feelFrequency;
	}

	public void setFeelFrequency(int feelFrequency) {
		this.feelFrequency = feelFrequency;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
	/**
	 * sportLocus and activitMap are passed through unchanged as Strings.
	 */
	public String getSportLocus() {
		return sportLocus;
	}
	
	public void setSportLocus(String sportLocus) {
		this.sportLocus = sportLocus;
	}
	
	public String getActivitMap() {
		return activitMap;
	}
	
	public void setActivitMap(String activitMap) {
		this.activitMap = activitMap;
	}
	
	/**
	 * isPedometer, isSuccess, isAbnormal, isEnd and isCancel are int flags. Any int is accepted,
	 * and an unset flag reads as 0.
	 */
	public int getIsPedometer() {
		return isPedometer;
	}
	
	public void setIsPedometer(int isPedometer) {
		this.isPedometer = isPedometer;
	}
	
	public int getPedometerId() {
		return pedometerId;
	}
	
	public void setPedometerId(int pedometerId) {
		this.pedometerId = pedometerId;
	}
	
	public double getMeanVelocity() {
		return meanVelocity;
	}
	
	public void setMeanVelocity(double meanVelocity) {
		this.meanVelocity = meanVelocity;
	}
	
	/**
	 * The percentages are kept as Strings, and nothing here parses or bounds them.
	 */
	public String getFeelFrequencyPercent() {
		return feelFrequencyPercent;
	}
	
	public void setFeelFrequencyPercent(String feelFrequencyPercent) {
		this.feelFrequencyPercent = feelFrequencyPercent;
	}
	
	public String getSpeedPercent() {
		return speedPercent;
	}
	
	public void setSpeedPercent(String speedPercent) {
		this.speedPercent = speedPercent;
	}
	
	public int getIsSuccess() {
		return isSuccess;
	}
	
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	public String getSaveTime() {
		return saveTime;
	}
	
	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	
	public int getIsAbnormal() {
		return isAbnormal;
	}
	
	public void setIsAbnormal(int isAbnormal) {
		this.isAbnormal = isAbnormal;
	}
	
	public int getIsEnd() {
		return isEnd;
	}
	
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
	
	public int getIsCancel() {
		return isCancel;
	}
	
	public void setIsCancel(int isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * Leaves every number at 0 and every String null until the setters run.
	 */
	public ReActivities() {
		super();
	}

	/**
	 * Takes one argument per field, listed alphabetically rather than in field order. Neighbouring
	 * parameters of the same type can be swapped at a call site without a compile error, so match
	 * them by name. Examples are the five int flags from isAbnormal to isSuccess, and pedometerId,
	 * rank and reActivitId.
	 */
	public ReActivities(double activitCombustion, double activitDistance,
			int activitFastest, int activitId, String activitMap,
			double activitPace, int activitType, String completeTime,
			int feelFrequency, String feelFrequencyPercent, int isAbnormal,
			int isCancel, int isEnd, int isPedometer, int isSuccess,
			double meanVelocity, int pedometerId, int rank, int reActivitId,
			String saveTime, String speedPercent, String sportLocus,
			String sportTypeName, int timeLength, int userId) {
		// Every field is assigned from its same-named parameter, and none is derived from another.
		super();
		this.activitCombustion = activitCombustion;
		this.activitDistance = activitDistance;
		this.activitFastest = activitFastest;
		this.activitId = activitId;
		this.activitMap = activitMap;
		this.activitPace = activitPace;
		this.activitType = activitType;
		this.completeTime = completeTime;
		this.feelFrequency = feelFrequency;
		this.feelFrequencyPercent = feelFrequencyPercent;
		this.isAbnormal = isAbnormal;
		this.isCancel = isCancel;
		this.isEnd = isEnd;
		this.isPedometer = isPedometer;
		this.isSuccess = isSuccess;
		this.meanVelocity = meanVelocity;
		this.pedometerId = pedometerId;
		this.rank = rank;
		this.reActivitId = reActivitId;
		this.saveTime = saveTime;
		this.speedPercent = speedPercent;
		this.sportLocus = sportLocus;
		this.sportTypeName = sportTypeName;
		this.timeLength = timeLength;
		this.userId = userId;
	}
	
}
