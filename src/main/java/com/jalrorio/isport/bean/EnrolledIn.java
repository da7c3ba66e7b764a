package com.jalrorio.isport.bean;

/**
 * The status reply to joining an exercise (checkCode.html).
 */
public class EnrolledIn extends Result {
	private static final long serialVersionUID = 1L;
}
