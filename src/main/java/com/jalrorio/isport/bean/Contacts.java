package com.jalrorio.isport.bean;

import com.jalrorio.isport.db.Contact;

/**
 * A phone contact as matched with the server (CheckContactsTask): the stored contact's name,
 * number, the server's user id and the action offered for it ("已添加", "邀请" or "添加").
 */
public class Contacts extends Contact {
	private static final long serialVersionUID = 1L;
}
