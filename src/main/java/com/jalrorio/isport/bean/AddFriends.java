package com.jalrorio.isport.bean;

/**
 * The status reply to adding or deleting a friend (addUserFriends.html, deleteUserFriends.html).
 */
public class AddFriends extends Result {
	private static final long serialVersionUID = 1L;
}
