/*
 * Serializable page of AllRecordInfo entries plus an offset id. The list is null until
 * setAllRecordList is called, and it is stored by reference, not copied.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: PersonSportRecord
 * @Description:个人记录实体类
 */
public class PersonSportRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private int offsetid;
	
	private ArrayList<AllRecordInfo> AllRecordList;

	public ArrayList<AllRecordInfo> getAllRecordList() {
		return AllRecordList;
	}

	public void setAllRecordList(ArrayList<AllRecordInfo> allRecordList) {
		AllRecordList = allRecordList;
	}

	public int getOffsetid() {
		return offsetid;
	}

	public void setOffsetid(int offsetid) {
		this.offsetid = offsetid;
	}

}
