package com.jalrorio.isport.bean;

import java.io.Serializable;

/**
 * The server's plain status reply: {"success":"10000"} when done, {"error":"1000x"} otherwise.
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private String success;
	private String error;

	public String getSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}
}
