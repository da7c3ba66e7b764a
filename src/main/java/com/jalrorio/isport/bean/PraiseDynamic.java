/*
 * Serializable response that holds success and error strings together with a list of PraiseInfo
 * likes.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: PraiseDynamic
 * @Description:点赞动态
 */
public class PraiseDynamic implements Serializable {

	private static final long serialVersionUID = 1L;
	private String success;
	 private String error;
	 /**
	  * The no-arg constructor keeps this empty list, so getPraiseInfo returns non-null. The
	  * three-argument constructor and the setter replace it with whatever is passed, including
	  * null.
	  */
	 private ArrayList<PraiseInfo> praiseInfo=new ArrayList<PraiseInfo>();
	public PraiseDynamic() {
		super();
	}
	public PraiseDynamic(String success, String error,
			ArrayList<PraiseInfo> praiseInfo) {
		super();
		this.success = success;
		this.error = error;
		this.praiseInfo = praiseInfo;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public ArrayList<PraiseInfo> getPraiseInfo() {
		return praiseInfo;
	}
	public void setPraiseInfo(ArrayList<PraiseInfo> praiseInfo) {
		this.praiseInfo = praiseInfo;
	}
	 
	
}
