/*
 * Serializable holder for a month's list of DayRecord entries. The list is null until setDayRecord
 * is called, and it is stored by reference.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 此类描述的是： 按月份记录
 */
public class MonthRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<DayRecord> dayRecord;
	
	public ArrayList<DayRecord> getDayRecord() {
		return dayRecord;
	}
	public void setDayRecord(ArrayList<DayRecord> dayRecord) {
		this.dayRecord = dayRecord;
	}
	
	

}
