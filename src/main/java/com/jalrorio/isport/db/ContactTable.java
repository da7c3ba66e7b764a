/*
 * Translates Contact objects to ContentValues, and back again from a cursor row, by column name,
 * as the RecordMapper for contacts. Five Contact fields are mapped both ways. contactExtra has no
 * column here, and toValues accepts only a Contact because it casts.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class ContactTable extends RecordMapper {

	public static final String ID = "id";
	public static final String CONTACT_HEAD = "contactHead";
	public static final String CONTACT_ID = "contactId";
	public static final String CONTACT_NAME = "contactName";
	public static final String CONTACT_NUMBER = "contactNumber";
	public static final String CONTACT_OPERATING = "contactOperating";
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((Contact) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readContact(cursor);
	}

	/**
	 * Copies head, contact id, name, number and operating from the cursor's current row into a new
	 * Contact. Contact has no field for the row id.
	 */
	public Contact readContact(Cursor cursor) {
		int rowId = cursor.getColumnIndex(ID);
		int contactHead = cursor.getColumnIndex(CONTACT_HEAD);
		int contactId = cursor.getColumnIndex(CONTACT_ID);
		int contactName = cursor.getColumnIndex(CONTACT_NAME);
		int contactNumber = cursor.getColumnIndex(CONTACT_NUMBER);
		int contactOperating = cursor.getColumnIndex(CONTACT_OPERATING);

		Contact contact = new Contact();
		contact.setContactHead(cursor.getInt(contactHead));
		contact.setContactId(cursor.getInt(contactId));
		contact.setContactName(cursor.getString(contactName));
		contact.setContactNumber(cursor.getString(contactNumber));
		contact.setContactOperating(cursor.getString(contactOperating));
		return contact;
	}

	/**
	 * Writes the same five fields. The int fields go in as Integer values, and null strings are
	 * stored as NULL.
	 */
	public ContentValues toContentValues(Contact contact) {
		ContentValues ctValues = new ContentValues();
		ctValues.put(CONTACT_HEAD, contact.getContactHead());
		ctValues.put(CONTACT_ID, contact.getContactId());
		ctValues.put(CONTACT_NAME, contact.getContactName());
		ctValues.put(CONTACT_NUMBER, contact.getContactNumber());
		ctValues.put(CONTACT_OPERATING, contact.getContactOperating());
		return ctValues;
	}

}
