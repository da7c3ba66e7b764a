package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The reply to sending a verification code (sendCode.html): the code's id and the user it was
 * sent to.
 */
public class GetVeriCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String codeId;
	private Integer userID;
	private String error;

	public String getCodeId() {
		return codeId;
	}

	public Integer getUserID() {
		return userID;
	}

	public String getError() {
		return error;
	}
}
