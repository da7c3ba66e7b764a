/*
 * Pairs a VerificationCode with an error message in one Serializable result. Either may be null.
 * With no declared serialVersionUID, the serialization id is computed from the class shape.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * 用来封装返回的 验证码及error信息 的Bean
 */
public class VeriCode implements Serializable {

	private VerificationCode verificationCode;
	private String error ;
	
	public VeriCode(){}
	public VeriCode(VerificationCode verificationCode, String error) {
		this.verificationCode = verificationCode;
		this.error = error;
	}
	public VerificationCode getVerificationCode() {
		return verificationCode;
	}
	public void setVerificationCode(VerificationCode verificationCode) {
		this.verificationCode = verificationCode;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
