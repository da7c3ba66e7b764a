/*
 * Serializable holder for one verification code entry: its id, the user and activity it belongs
 * to, the code value, a verified status and the check time, filled through the constructor or
 * setters.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * All numeric fields are boxed Integer and can be null. Unboxing a null one, for example
 * getIsStatus() == 1, throws NullPointerException. With no serialVersionUID, adding or changing
 * members changes the serialization id.
 */
public class VerificationCode implements Serializable {
    /**
     * 验证码id
     */
    private Integer verificationCodeId;
    /**
     * 用户id
     */
    private Integer userId;
    /**
     * 活动id
     */
    private Integer activitId;
    /**
     * 验证码
     */
    private Integer verificationCode;
    /**
     * 用户是否验证
     */
    private Integer isStatus;
    /**
     * 验证到达时间
     */
    private String  checkTime;
    
    public VerificationCode(){}
	/**
	 * Takes arguments in field order; four adjacent Integer parameters mean that swapped ids or
	 * codes compile without error.
	 */
	public VerificationCode(Integer verificationCodeId, Integer userId, Integer activitId, Integer verificationCode, Integer isStatus, String checkTime) {
		this.verificationCodeId = verificationCodeId;
		this.userId = userId;
		this.activitId = activitId;
		this.verificationCode = verificationCode;
		this.isStatus = isStatus;
		this.checkTime = checkTime;
	}
	public Integer getVerificationCodeId() {
		return verificationCodeId;
	}
	public void setVerificationCodeId(Integer verificationCodeId) {
		this.verificationCodeId = verificationCodeId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getActivitId() {
		return activitId;
	}
	public void setActivitId(Integer activitId) {
		this.activitId = activitId;
	}
	public Integer getVerificationCode() {
		return verificationCode;
	}
	public void setVerificationCode(Integer verificationCode) {
		this.verificationCode = verificationCode;
	}
	public Integer getIsStatus() {
		return isStatus;
	}
	public void setIsStatus(Integer isStatus) {
		this.isStatus = isStatus;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
}
