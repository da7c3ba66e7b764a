package com.jalrorio.isport.bean;

/**
 * The status reply to deleting a sport record (deleteOneReActivit.html).
 */
public class DeleteRecord extends Result {
	private static final long serialVersionUID = 1L;
}
