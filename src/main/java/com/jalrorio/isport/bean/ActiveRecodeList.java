/*
 * Serializable holder for one activity record's id, an integer flag, a mean velocity and a locus
 * string, read and written only through plain getters and setters with no checks.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class ActiveRecodeList implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int and double fields start at 0 and 0.0, so an unset record cannot be told apart
	 * from one whose values really are zero.
	 */
	private int activeRecordId;
    private int isFlag;
    
    private double meanVelocity;
    private String sportLocus;
    public int getActiveRecordId() {
		return activeRecordId;
	}
    
	public void setActiveRecordId(int activeRecordId) {
		this.activeRecordId = activeRecordId;
	}
	public int getIsFlag() {
		return isFlag;
	}
	public void setIsFlag(int isFlag) {
		this.isFlag = isFlag;
	}
	public double getMeanVelocity() {
		return meanVelocity;
	}
	public void setMeanVelocity(double meanVelocity) {
		this.meanVelocity = meanVelocity;
	}
	public String getSportLocus() {
		return sportLocus;
	}
	public void setSportLocus(String sportLocus) {
		this.sportLocus = sportLocus;
	}
	
	

}
