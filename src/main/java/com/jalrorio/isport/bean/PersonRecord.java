/*
 * Serializable wrapper that pairs a paging offset with a single AllRecordInfo. PersonSportRecord
 * holds the same offset with a list instead.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * @ClassName: PersonRecord
 * @Description:个人记录实体类
 */
public class PersonRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private int offsetid;
	
	private AllRecordInfo AllRecordList;

	public AllRecordInfo getAllRecordList() {
		return AllRecordList;
	}

	public void setAllRecordList(AllRecordInfo allRecordList) {
		AllRecordList = allRecordList;
	}

	public int getOffsetid() {
		return offsetid;
	}

	/**
	 * offsetid stays 0 when it is never set.
	 */
	public void setOffsetid(int offsetid) {
		this.offsetid = offsetid;
	}



}
