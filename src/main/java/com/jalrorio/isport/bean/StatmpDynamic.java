package com.jalrorio.isport.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StatmpDynamic implements Serializable {
	private static final long serialVersionUID = 1L;

	public StatmpDynamic() {
	}

	public StatmpDynamic(String success, String error,
			ArrayList<StatmpInfo> statmpInfo) {
		super();
		this.success = success;
		this.error = error;
		this.statmpInfo = statmpInfo;
	}

	private String success;
	private String error;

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

	/**
	 * The list is exposed as the praiseInfo bean property, although the field is named statmpInfo.
	 */
	public ArrayList<StatmpInfo> getPraiseInfo() {
		return statmpInfo;
	}

	public void setPraiseInfo(ArrayList<StatmpInfo> statmpInfo) {
		this.statmpInfo = statmpInfo;
	}

	/**
	 * Field initialisers run before any constructor body, so the no-argument constructor leaves an
	 * empty list, while the three-argument one replaces it with whatever is passed, null included.
	 */
	private ArrayList<StatmpInfo> statmpInfo = new ArrayList<StatmpInfo>();
}
