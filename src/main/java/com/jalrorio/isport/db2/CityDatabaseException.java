/*
 * SQLite exception type for city database errors, built with or without a message.
 */
package com.jalrorio.isport.db2;

import android.database.sqlite.SQLiteException;

public class CityDatabaseException extends SQLiteException {

	private static final long serialVersionUID = 1L;

	public CityDatabaseException() {
		
	}

	public CityDatabaseException(String error) {
		super(error);
	}
}
