/*
 * Converts ContactFuzzy records to ContentValues for writing and builds them from the current
 * cursor row, resolving every column by name. The RecordMapper overrides cast to ContactFuzzy or
 * return Object, so callers holding a plain Object must pass a ContactFuzzy to toValues.
 */
package com.jalrorio.isport.db;

import android.content.ContentValues;
import android.database.Cursor;

public class ContactFuzzyTable extends RecordMapper {
	public static final String ID = "id";
	public static final String CONTACT_FUZZY_ID = "contactFuzzyId";
	public static final String CONTACT_FUZZY_NAME = "contactFuzzyName";
	public static final String CONTACT_FUZZY_NUMBER = "contactFuzzyNumber";
	public static final String CONTACT_FUZZY_OPERATING = "contactFuzzyOperating";
	@Override
	public ContentValues toValues(Object obj) {
		return toContentValues((ContactFuzzy) obj);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readContactFuzzy(cursor);
	}

	/**
	 * Reads all five columns by name, the id included, from the row the cursor is on into a new
	 * ContactFuzzy. A NULL text column leaves the matching field null.
	 */
	public ContactFuzzy readContactFuzzy(Cursor cursor) {
		int rowId = cursor.getColumnIndex(ID);
		int contactFuzzyId = cursor.getColumnIndex(CONTACT_FUZZY_ID);
		int contactFuzzName = cursor.getColumnIndex(CONTACT_FUZZY_NAME);
		int contactFuzzyNumber = cursor.getColumnIndex(CONTACT_FUZZY_NUMBER);
		int contactFuzzyOperating = cursor.getColumnIndex(CONTACT_FUZZY_OPERATING);

		ContactFuzzy contactFuzzy = new ContactFuzzy();
		contactFuzzy.setId(cursor.getInt(rowId));
		contactFuzzy.setContactFuzzyId(cursor.getInt(contactFuzzyId));
		contactFuzzy.setContactFuzzyName(cursor.getString(contactFuzzName));
		contactFuzzy.setContactFuzzyNumber(cursor.getString(contactFuzzyNumber));
		contactFuzzy.setContactFuzzyOperating(cursor.getString(contactFuzzyOperating));

		return contactFuzzy;
	}

	/**
	 * Puts the four data columns and leaves out the id. contactFuzzyId goes in as an Integer, and
	 * a null string is stored as NULL.
	 */
	public ContentValues toContentValues(ContactFuzzy contactFuzzy) {
		ContentValues ctValues = new ContentValues();
		ctValues.put(CONTACT_FUZZY_ID, contactFuzzy.getContactFuzzyId());
		ctValues.put(CONTACT_FUZZY_NAME, contactFuzzy.getContactFuzzyName());
		ctValues.put(CONTACT_FUZZY_NUMBER, contactFuzzy.getContactFuzzyNumber());
		ctValues.put(CONTACT_FUZZY_OPERATING, contactFuzzy.getContactFuzzyOperating());
		return ctValues;
	}
}
