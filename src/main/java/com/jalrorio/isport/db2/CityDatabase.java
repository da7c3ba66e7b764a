/*
 * Reads id and name rows from the gb2260 table of the "city" database. Codes divisible by 10000
 * count as provinces, and codes divisible by 100 that lie just above a province code count as its
 * cities. Each query opens a readable database and runs through SQLiteQueryBuilder with bound
 * arguments. It then moves the cursor to its first row and closes the database before returning
 * the cursor, so callers receive a positioned cursor and never a database handle. The by-name
 * variants add a LIKE substring filter on name.
 */
package com.jalrorio.isport.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class CityDatabase extends DatabaseHelper {

	private static final String databaseName = "city";
	private static final int databaseVersion = 2;

	public CityDatabase(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	public Cursor queryProvincesByName(String s) {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		String[] projectionIn = new String[] { "id", "name" };
		// The argument is wrapped in % on both sides, so any name containing s matches. A % or _
		// inside s also acts as a wildcard, and an empty s matches every province.
		String selectionWhere = "id%10000=0 and name like ?";
		String[] selectionWhereArgs = new String[] { "%" + s + "%" };
		sqLiteQueryBuilder.setTables("gb2260");
		Cursor c = sqLiteQueryBuilder.query(db, projectionIn, selectionWhere, selectionWhereArgs, null, null, null);
		// The boolean from moveToFirst is ignored, so on an empty result the cursor is returned
		// unpositioned and callers must check it themselves.
		c.moveToFirst();
		db.close();
		return c;
	}

	public Cursor queryProvinces() {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		String[] projectionIn = new String[] { "id", "name" };
		String selectionWhere = " id%10000=0";
		String[] selectionWhereArgs = new String[] {};
		sqLiteQueryBuilder.setTables("gb2260");
		Cursor c = sqLiteQueryBuilder.query(db, projectionIn, selectionWhere, selectionWhereArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}

	public Cursor queryCitiesByName(String city, String s) {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		// For city 110000 the bounds keep ids above 110000 and below 120000, and id % 100 = 0
		// narrows these to 110100, 110200 and so on. The row 110000 itself is excluded by id-?>0.
		String selectionWhere = " id % 100 = 0 and id-?<10000 and id-?>0 and name like ?";
		String[] projectionIn = new String[] { "id", "name" };
		String[] selectionWhereArgs = new String[] { city, city, "%" + s + "%" };
		sqLiteQueryBuilder.setTables("gb2260");
		Cursor c = sqLiteQueryBuilder.query(db, projectionIn, selectionWhere, selectionWhereArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}

	public Cursor queryCities(String prov) {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		String[] projectionIn = new String[] { "id", "name" };
		String[] selectionWhereArgs = new String[] { prov, prov };
		sqLiteQueryBuilder.setTables("gb2260");
		// Uses the same province bounds as queryCitiesByName, without the name filter.
		Cursor c = sqLiteQueryBuilder.query(db, projectionIn, " id % 100 = 0 and id-?<10000 and id-?>0 ", selectionWhereArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}

}
