/*
 * Holds a computed mean velocity together with its track data, an integer flag and an id, as a
 * serializable value object that VelocityRecordDao reads from and writes to a row. Unlike the
 * other records, sportLocus starts as null.
 */
package com.jalrorio.isport.db;

import java.io.Serializable;

/*
 * 存储计算的速度的方式
 */
public class VelocityRecord implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int id;                    //主键
	private int isFlag;                //标记
	private double meanVelocity;       //平均速度
	private String sportLocus;         //轨迹数据
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
