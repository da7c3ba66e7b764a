package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnRdMsgBeanRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here keeps unRdMsgCount equal to msg.size(); each is set independently, and setMsg
	 * may replace the list with null.
	 */
	private int unRdMsgCount = 0;
	private ArrayList<UnRdMsgBean> msg = new ArrayList<UnRdMsgBean>();

	/**
	 * Accessor-based serializers see countOfDynamicInfo and relevantInfo, while field-based ones
	 * see the capitalised field names.
	 */
	private int CountOfDynamicInfo=0; 
	private int RelevantInfo=0;
	
	/**
	 * @param countOfDynamicInfo the countOfDynamicInfo to set
	 */
	public void setCountOfDynamicInfo(int countOfDynamicInfo) {
		CountOfDynamicInfo = countOfDynamicInfo;
	}

	/**
	 * @return the countOfDynamicInfo
	 */
	public int getCountOfDynamicInfo() {
		return CountOfDynamicInfo;
	}

	/**
	 * @param relevantInfo the relevantInfo to set
	 */
	public void setRelevantInfo(int relevantInfo) {
		RelevantInfo = relevantInfo;
	}

	/**
	 * @return the relevantInfo
	 */
	public int getRelevantInfo() {
		return RelevantInfo;
	}
	
	public ArrayList<UnRdMsgBean> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<UnRdMsgBean> msg) {
		this.msg = msg;
	}

	public int getUnRdMsgCount() {
		return unRdMsgCount;
	}

	public void setUnRdMsgCount(int noReadMsgCount) {
		this.unRdMsgCount = noReadMsgCount;
	}

}
